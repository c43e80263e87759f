/*
 * Reports whether an initialization succeeded; failure carries no code or message.
 */
package com.talvirio.sdk.ads.listener;

/**
 * package: com.talvirio.sdk.ads.listener
 * description：激励视频初始化回调
 */
public interface OnRewardedVideoInitListener {

    void onInitSuccess();

    void onInitFailed();
}
