package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadVideo;

/**
 * package: com.talvirio.sdk.export.listener
 * description：视频加载回调
 */
public interface OnVideoLoadListener {

    /**
     * 加载成功
     */
    void onLoadSuccess(AiadVideo video);

    /**
     * 加载失败
     */
    void onLoadFailed(int errorCode, String errorMsg);
}
