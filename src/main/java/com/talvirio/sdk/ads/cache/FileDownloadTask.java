package com.talvirio.sdk.ads.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.talvirio.sdk.common.util.Logger;

import java.util.List;

/**
 * The list form of CacheDownloadTask: every URL is saved under its hashed name in the
 * "Telnono/cache" folder, where getHashedCachedUrl finds it.
 */
public class FileDownloadTask extends AsyncTask {

    private DownloadCallback callback;

    @Override
    protected Object doInBackground(Object[] objects) {
        // The params must be, in this order, a Context, a List of URLs and a DownloadCallback.
        Context context = (Context) objects[0];
        List<String> urls = (List<String>) objects[1];
        callback = (DownloadCallback) objects[2];

        // Every URL is tried; one failed download makes the whole result -1.
        int result = 0;
        for (String url : urls) {
            Logger.debug("FileDownloadTask", "download--->url:" + url);
            if (FileDownloadManager.getInstance().downloadToCacheDir(context, url) == -1) {
                result = -1;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (null != callback) {
            // The int result arrives boxed and is passed on as its decimal text.
            callback.onDownloadResult(String.valueOf(o));
        }
    }
}
