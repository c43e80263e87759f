package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadBanner;

/**
 * package: com.talvirio.sdk.export.listener
 * description：banner回调
 */
public interface AdBannerListener {

    /**
     * 广告加载成功
     */
    void onAdLoaded(AiadBanner aiadBanner);

    /**
     * 广告加载或显示错误
     */
    void onAdError(int errorCode, String errorMessage);

    /**
     * 广告展示
     */
    void onAdImpression();

    /**
     * 广告点击
     */
    void onAdClick();
}
