/*
 * Reports a video-ad load: loadSuccess hands over the VideoAd, loadFailed a code and message.
 */
package com.talvirio.sdk.ads.cache;

import com.talvirio.sdk.ads.entity.VideoAd;

/**
 * package: com.talvirio.sdk.ads.cache
 * description：视频广告及素材缓存加载回调
 */
public interface AdLoadListener {

    void loadSuccess(VideoAd videoAd);

    void loadFailed(int code, String msg);
}
