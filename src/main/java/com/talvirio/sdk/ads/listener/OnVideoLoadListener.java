/*
 * Video load result: the loaded VideoAd, or an error code and message.
 */
package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.VideoAd;

/**
 * package: com.talvirio.sdk.ads.listener
 * description：adapter的视频加载回调
 */
public interface OnVideoLoadListener {

    void onLoadSuccess(VideoAd videoAd);

    void onLoadFailed(int code, String message);
}
