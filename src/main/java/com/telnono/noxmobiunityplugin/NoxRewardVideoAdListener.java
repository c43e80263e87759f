/*
 * A Unity plugin callback that joins the video load results of OnVideoLoadListener with the
 * rewarded playback events of OnRewardedVideoShowListener. It declares the same methods but
 * extends neither.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;

public interface NoxRewardVideoAdListener {
       // 广告加载失败
    void onLoadFailed(int errorCode, String errorMessage);
       // 广告加载成功
    void onLoadSuccess(AiadVideo aiadVideo);
       // 广告开始播放
    void onRewardedVideoStart();
       // 广告正在播放中
    void onRewardedVideoPlaying();
       // 广告被关闭
    void onRewardedVideoClose();
       // 广告播放结束
    void onRewardedVideoFinish();
       // 获得奖励
    void onRewardedVideoRewarded(String reward);
     // 广告播放错误
    void onRewardedVideoError(int errorCode, String errorMessage);
     // 广告被点击
    void onRewardedVideoClick();
}
