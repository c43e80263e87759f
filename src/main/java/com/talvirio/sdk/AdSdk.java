/*
 * Defines the ad SDK contract that ConcreteSdk implements. It covers init with a token and app
 * key, readiness and per-placement availability checks, showing rewarded and full-screen video,
 * registering template-native listeners, and reporting clicks and impressions. Every per-placement
 * call identifies its placement by the id string.
 */
package com.talvirio.sdk;

import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;

public interface AdSdk {

    void init(String token, String appKey);

    void setRewardCallbackSupport(boolean support, String userId);

    boolean isReady();

    boolean isRewardedVideoAvailable2(String placementId);

    boolean isVideoAvailable2(String placementId);

    boolean isPlacementAvailable(String placementId);

    void onAdClick(String placementId);

    void handleAdClick(String placementId, OnAdClickOpenListener listener);

    void showRewardedVideo(String placementId, OnRewardedVideoShowListener listener);

    void showVideo(String placementId, OnVideoShowListener listener);

    void registerTemplateNativeListener(String placementId, OnNativeTemplateListener listener);

    void recordAdImpression(String placementId);

}
