package com.talvirio.sdk.ads.cache;

/**
 * Told on the main thread when a download task ends. The result is the task's int result as
 * decimal text; "-1" means a download failed.
 */
public interface DownloadCallback {

    void onDownloadResult(String result);
}
