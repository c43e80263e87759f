/*
 * Native request result: a list of NativeAd on success, or a NoxEvent describing the failure.
 */
package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.export.entity.NoxEvent;

import java.util.List;

/**
 * package: com.talvirio.sdk.ads.listener
 * description：native请求回调
 */
public interface OnNativeAdListener {

    void onNativeAdLoadSuccess(List<NativeAd> nativeAds);

    void onNativeAdLoadFailed(NoxEvent event);
}
