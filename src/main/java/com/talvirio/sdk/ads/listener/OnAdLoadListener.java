package com.talvirio.sdk.ads.listener;

/**
 * package: com.talvirio.sdk.ads.listener
 * description：广告加载回调(MainContext.showBanner)
 */
public interface OnAdLoadListener {
}
