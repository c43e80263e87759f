package com.talvirio.sdk.export.listener;

/**
 * package: com.talvirio.sdk.export.listener
 * description：视频播放回调
 */
public interface OnVideoShowListener {

    /**
     * 监听是否开始播放
     */
    void onVideoStart();

    /**
     * 监听是否正在播放
     */
    void onVideoPlaying();

    /**
     * 监听是否播放结束
     */
    void onVideoFinish();

    /**
     * 监听错误
     */
    void onVideoError(int requestCode, String msg);

    /**
     * 监听关闭广告回调
     */
    void onVideoClose();
}
