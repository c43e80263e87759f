/*
 * Reports whether opening a clicked ad's link succeeded, or failed with a code and message.
 */
package com.talvirio.sdk.ads.listener;

/**
 * package: com.talvirio.sdk.ads.listener
 * description：点击后打开广告链接的回调
 */
public interface OnAdClickOpenListener {

    void openSuccess();

    void openFailed(int code, String msg);
}
