/*
 * Banner callbacks: a load result as a BannerAd or an error code and message, then impression and
 * click events.
 */
package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.BannerAd;

/**
 * package: com.talvirio.sdk.ads.listener
 * description：adapter的banner回调
 */
public interface AdBannerListener {

    void onAdLoaded(BannerAd bannerAd);

    void onAdError(int code, String errMsg);

    void onAdImpression();

    void onAdClick();
}
