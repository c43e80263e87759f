package com.talvirio.sdk.ads.mediation;

/**
 * package: com.talvirio.sdk.ads.mediation
 * description：adapter的视频播放回调
 */
public interface OnAdapterVideoShowListener {

    void onVideoStart();

    void onVideoPlaying();

    void onVideoClose();

    void onVideoFinish();

    /**
     * key 为奖励数量, value 为广告位id
     */
    void onVideoRewarded(String key, String value);

    void onVideoClick();

    void onVideoError(int errorCode, String message);
}
