package com.talvirio.sdk.export.listener;

/**
 * package: com.talvirio.sdk.export.listener
 * description：激励视频播放回调
 */
public interface OnRewardedVideoShowListener {

    /**
     * 监听是否开始播放
     */
    void onRewardedVideoStart();

    /**
     * 监听是否正在播放
     */
    void onRewardedVideoPlaying();

    /**
     * 监听关闭广告回调
     */
    void onRewardedVideoClose();

    /**
     * 监听是否播放结束
     */
    void onRewardedVideoFinish();

    /**
     * 监听奖励
     */
    void onRewardedVideoRewarded(String reward);

    /**
     * 监听错误
     */
    void onRewardedVideoError(int errorCode, String errorMsg);

    /**
     * 监听点击
     */
    void onRewardedVideoClick();
}
