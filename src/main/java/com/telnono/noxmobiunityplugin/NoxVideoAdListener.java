/*
 * Callbacks for a video ad's load result and playback lifecycle: load failure or success, then
 * start, playing, finish, close, or a playback error with code and message.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;

public interface NoxVideoAdListener {
    void onLoadFailed(int errorCode, String errorMessage);
       // 广告加载成功
    void onLoadSuccess(AiadVideo aiadVideo);
       // 广告开始播放
    void onVideoStart();
       // 广告正在播放中
    void onVideoPlaying();
       // 广告播放结束
    void onVideoFinish();
      // 广告被关闭
    void onVideoClose();
     // 广告播放错误
    void onVideoError(int errorCode, String errorMessage);
}
