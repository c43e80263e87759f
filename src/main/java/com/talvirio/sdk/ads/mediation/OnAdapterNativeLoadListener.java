/*
 * Native load result: a list of NativeAd on success; failure carries no code, message or event.
 */
package com.talvirio.sdk.ads.mediation;

import com.talvirio.sdk.ads.entity.NativeAd;

import java.util.List;

/**
 * package: com.talvirio.sdk.ads.mediation
 * description：adapter的native加载回调
 */
public interface OnAdapterNativeLoadListener {

    void onNativeLoadSuccess(List<NativeAd> nativeAds);

    void onNativeLoadFailed();
}
