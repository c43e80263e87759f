/*
 * Playback events for a shown video: start, playing, close, finish and click, a reward passing
 * amount and placement id as strings, and errors with a code.
 */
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
     * 发放奖励时回调, 奖励数量以字符串传入
     */
    void onVideoRewarded(String rewardAmount, String placementId);

    void onVideoClick();

    void onVideoError(int errorCode, String message);
}
