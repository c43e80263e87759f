/*
 * Result of a video request: the VideoAd on success, or an error code and message.
 */
package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.VideoAd;

/**
 * package: com.talvirio.sdk.ads.listener
 * description：模板视频请求回调
 */
public interface OnVideoRequestListener {

    void onRequestSuccess(VideoAd videoAd);

    void onRequestFailed(int code, String message);
}
