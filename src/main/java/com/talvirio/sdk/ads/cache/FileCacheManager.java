/*
 * Keeps downloaded files under the app's external cache directory, which is captured once when the
 * singleton is built. Paths are formed as cacheDir + dir + separator + name, or cacheDir + name
 * when dir is empty. createCacheFile and getOrCreateDir check that the canonical result stays
 * inside that directory. saveStream combines them: it makes the folder, creates the file and
 * copies a stream into it.
 */
package com.talvirio.sdk.ads.cache;

import android.content.Context;

import com.talvirio.sdk.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCacheManager {

    private String cacheDir;

    public static FileCacheManager instance;

    /**
     * The first call's context sets the cache dir; contexts passed on later calls are ignored.
     */
    public static FileCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileCacheManager(context);
        }
        return instance;
    }

    public FileCacheManager(Context context) {
        this.cacheDir = context.getExternalCacheDir() + File.separator;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public File createCacheFile(String fileName, String dir) throws IOException {
        String filePath;
        if (dir.equals("")) {
            filePath = cacheDir + fileName;
        } else {
            filePath = cacheDir + dir + File.separator + fileName;
        }
        File file = new File(filePath);
        // A name or dir whose ".." resolves outside the cache dir, such as "../x", makes this
        // throw instead of creating the file.
        if (!isWithinCacheDir(file)) {
            throw new IOException("Path outside cache directory: " + filePath);
        }
        // An existing file is kept and returned; createNewFile only returns false in that case.
        file.createNewFile();
        return file;
    }

    private boolean isWithinCacheDir(File file) {
        try {
            String base = new File(cacheDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator stops a sibling such as "cache2" from matching base "cache";
            // a path that cannot be resolved counts as outside.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // Renames before deleting so the original path is freed at once
    public void discardFile(File file) {
        File renamedFile = new File(file.getAbsolutePath() + "-" + System.currentTimeMillis());
        boolean renamed = file.renameTo(renamedFile);
        boolean deleted = renamedFile.delete();
        Logger.debug("FileUtils", "renameSuccess:" + renamed + "---deleteSuccess:" + deleted);
    }

    public File getOrCreateDir(String dir) {
        File file = new File(cacheDir + dir);
        // A dir that resolves outside the cache is returned but not created.
        if (isWithinCacheDir(file)) {
            file.mkdirs();
        }
        return file;
    }

    public boolean isFileExistsIn(String fileName, String dir) {
        String filePath;
        if (dir.equals("")) {
            filePath = cacheDir + fileName;
        } else {
            filePath = cacheDir + dir + File.separator + fileName;
        }
        File file = new File(filePath);
        return file.exists();
    }

    public boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public File saveStream(String fileName, String dir, InputStream httpInputStream) {
        FileOutputStream fs = null;
        File file = null;
        try {
            getOrCreateDir(dir);
            file = createCacheFile(fileName, dir);
            fs = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = httpInputStream.read(buffer)) != -1) {
                fs.write(buffer, 0, len);
            }
            fs.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
