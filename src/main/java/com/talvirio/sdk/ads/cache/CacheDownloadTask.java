/*
 * Runs one file download off the main thread through FileDownloadManager and hands the result to a
 * DownloadCallback on the main thread. execute() must get the Context, the path string and the
 * callback, in that order.
 */
package com.talvirio.sdk.ads.cache;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.sdk.common.util.Logger;

public class CacheDownloadTask extends AsyncTask {

    private boolean hasBaseUrl = false;
    private DownloadCallback callback;
    private String baseUrl = null;

    public CacheDownloadTask() {
        this(null);
    }

    public CacheDownloadTask(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            hasBaseUrl = false;
        } else {
            Uri uri = Uri.parse(baseUrl);
            // Keeps only the scheme and authority, so any path or query in baseUrl is dropped and
            // download paths are appended after a single slash.
            this.baseUrl = uri.getScheme() + "://" + uri.getAuthority() + "/";
            hasBaseUrl = true;
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Context context = (Context) objects[0];
        String path = (String) objects[1];
        callback = (DownloadCallback) objects[2];

        if (hasBaseUrl) {
            String url = baseUrl+"ssp/Telnono/"+path;
            Logger.debug("CacheDownloadTask", "Controller download--->url:" + url);
            return FileDownloadManager.getInstance().downloadAndSave(context, url);
        } else {
            // Without a base URL, path must be a full URL, and the file is saved under a hashed
            // name rather than its own path.
            return FileDownloadManager.getInstance().downloadToCacheDir(context, path);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (null != callback) {
            callback.onDownloadResult(String.valueOf(o));
        }
    }
}
