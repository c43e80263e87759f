package com.talvirio.sdk.ads.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.talvirio.sdk.ads.configration.SspConfigCache;
import com.talvirio.sdk.common.util.HashUtils;
import com.talvirio.sdk.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadManager {

    public static FileDownloadManager instance;

    public static FileDownloadManager getInstance() {
        if (instance == null) {
            instance = new FileDownloadManager();
        }
        return instance;
    }

    public String getConfigCachedUrl(Context context) {
        String configUrl = SspConfigCache.getInstance().getConfigUrl();
        // The config URL must contain "?"; without it indexOf gives -1 and substring throws.
        configUrl = configUrl.substring(0, configUrl.indexOf("?"));
        return getCachedUrl(context, configUrl);
    }

    public String getCachedUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        // Maps the URL path from "Telnono/" on into the cache dir: "/ssp/Telnono/a/b.js" becomes
        // cacheDir + "Telnono/a/b.js". A path without "Telnono/" makes substring throw.
        String cacheFile = FileCacheManager.getInstance(context).getCacheDir() + uri.getPath()
                .substring(uri.getPath().indexOf("Telnono/"), (uri.getPath().length()));
        if (FileCacheManager.getInstance(context).isFileExists(cacheFile)) {
            return "file://" + cacheFile;
        } else {
            return url;
        }
    }

    public String getHashedCachedUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        String[] pathArrays = uri.getPath().split("/");
        String fileName = pathArrays[pathArrays.length - 1];
        // With no dot in the name, lastIndexOf gives -1, so the whole name becomes the extension.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        // The hash covers the whole URL, query included, so URLs that differ only in their query
        // get separate files.
        String hashedFileName = "Telnono-" + HashUtils.hash(url) + "." + extension;
        String cacheFileDir = FileCacheManager.getInstance(context).getCacheDir();
        String cacheFile = cacheFileDir + "Telnono/cache/" + hashedFileName;
        if (FileCacheManager.getInstance(context).isFileExists(cacheFile)) {
            return "file://" + cacheFile;
        } else {
            return url;
        }
    }

    /**
     * Returns the open remote stream, or null if connecting fails; the caller reads and closes it.
     * A cached copy of a different size than a known remote length is discarded on the way.
     */
    public InputStream checkSourceCache(Context context, String url) {
        Logger.debug("FileDownloadManager", "checkSourceCache---->url:" + url);
        InputStream inputStream = null;
        long httpLength = 0;
        try {
            URL downloadUrl = new URL(url);
            URLConnection urlConnection = downloadUrl.openConnection();
            inputStream = urlConnection.getInputStream();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                httpLength = urlConnection.getContentLengthLong();
            } else {
                httpLength = urlConnection.getContentLength();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String cacheDirUrl = getHashedCachedUrl(context, url);
        if (!TextUtils.isEmpty(cacheDirUrl) && cacheDirUrl.contains("file://")) {
            cacheDirUrl = cacheDirUrl.replace("file://", "");
        }

        boolean isSourceExist = FileCacheManager.getInstance(context).isFileExists(cacheDirUrl);
        Logger.debug("FileDownloadManager", "checkSourceCache isSourceExist:" + isSourceExist + "---path:" + cacheDirUrl);

        // A cached copy whose size differs from the remote one is dropped
        if (isSourceExist) {
            File cachedFile = new File(cacheDirUrl);
            Logger.debug("FileDownloadManager", "checkSourceCache http length:" + httpLength + "---local length:" + cachedFile.length());
            // Only a known remote length is compared: an unknown length (-1) or a failed
            // connection (0) keeps the cached copy.
            if (httpLength > 0 && cachedFile.length() != httpLength) {
                FileCacheManager.getInstance(context).discardFile(cachedFile);
            }
        }

        return inputStream;
    }

    public boolean isCached(Context context, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String[] pathArrays = path.split("/");
        String fileName = pathArrays[pathArrays.length - 1];
        String filePath = "";
        // "/ssp/Telnono/js/a.js" gives filePath "Telnono/js": the name is removed, the path is cut
        // from "Telnono/" on and the trailing slash is dropped. Paths with fewer than three
        // segments keep the file in the cache root.
        if (pathArrays.length > 2) {
            path = path.replace(fileName, "");
            filePath = path.substring(path.indexOf("Telnono/"), path.length() - 1);
        }

        return FileCacheManager.getInstance(context).isFileExistsIn(fileName, filePath);
    }

    public int downloadAndSave(Context context, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String[] pathArrays = path.split("/");
        String fileName = pathArrays[pathArrays.length - 1];
        String filePath = "";
        if (pathArrays.length > 2) {
            path = path.replace(fileName, "");
            filePath = path.substring(path.indexOf("Telnono/"), path.length() - 1);
        }

        Logger.debug("FileDownloadManager", "downloadController--->url:" + url);
        Logger.debug("FileDownloadManager", "downloadController--->path:" + filePath);
        Logger.debug("FileDownloadManager", "downlaodController---->fileName:" + fileName);

        // The size check runs before saving, so a mismatched copy is gone first; the stream may be
        // null.
        InputStream httpStream = checkSourceCache(context, url);
        return save(context, httpStream, filePath, fileName);
    }

    public int downloadToCacheDir(Context context, String url) {
        Uri uri = Uri.parse(url);
        String[] pathArrays = uri.getPath().split("/");
        String fileName = pathArrays[pathArrays.length - 1];
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        String hashedFileName = "Telnono-" + HashUtils.hash(url) + "." + extension;
        InputStream inputStream = checkSourceCache(context, url);
        // Uses the same "Telnono/cache" folder and hashed name that getHashedCachedUrl looks up.
        return save(context, inputStream, "/Telnono/cache", hashedFileName);
    }

    /**
     * Writes the stream to dir/name under the cache dir through FileCacheManager, then closes it.
     * Returns 0 when the file was written, -1 for a null stream or a file that could not be made.
     */
    private int save(Context context, InputStream stream, String dir, String name) {
        if (stream == null) {
            return -1;
        }
        File file = FileCacheManager.getInstance(context).saveStream(name, dir, stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file == null ? -1 : 0;
    }
}
