/*
 * Bridges the mediation layer's video, native and banner calls to shared contexts looked up from
 * ContextProxy by key and cast to their context types. Rewarded and full-screen video rely on two
 * per-placement maps from the superclass. hasLoad is set true when a load is requested and false
 * when an ad is shown, and availableMap is filled by the availability callback that init
 * registers. A video counts as available only while both hold true for its placement, so each show
 * needs a fresh load before that placement reports available again.
 */
package com.talvirio.sdk.ads.adapters.telnono;

import android.support.annotation.Keep;

import com.talvirio.sdk.ads.banner.BannerContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnNativeAdListener;
import com.talvirio.sdk.ads.listener.OnRewardedVideoInitListener;
import com.talvirio.sdk.ads.listener.OnVideoInitListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.MediationState;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.nativead.NativeContext;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TelnonoAdapter extends AbstractAdapter {
    /**
     * Never reassigned in this class, so isBannerAvailable() always reports true.
     */
    private boolean isBannerAvailable = true;

    /**
     * Static factory that only calls the constructor, which hands the name to the superclass.
     */
    public static TelnonoAdapter setupAdapter(String name) {
        return new TelnonoAdapter(name);
    }

    public TelnonoAdapter(String name) {
        super(name);
    }

    @Override
    public void init(final String placementId, BaseContext context, final AdUnitEntity adUnitEntity, OnVideoPlacementAvailableListener listener) {
        // The superclass init runs first, then rewarded video is set up and the availability
        // listener is registered, which is what feeds availableMap here.
        super.init(placementId, context, adUnitEntity, listener);
        initRewardedVideo();
        registerVideoPlacementAvailable(listener);
    }

    /**
     * Wraps the caller's listener so that each availability change is stored in availableMap
     * before being forwarded; with a null listener the map is still updated.
     */
    public void registerVideoPlacementAvailable(final OnVideoPlacementAvailableListener listener) {
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.registerVideoPlacementAvailable(new OnVideoPlacementAvailableListener() {
            @Override
            public void onVideoPlacementAvailableListener(String placementId, boolean available) {
                Logger.debug("TelnonoAdapter", "available----placementId:"+  placementId + "---available:"+available);
                availableMap.put(placementId, available);
                if (null != listener) {
                    listener.onVideoPlacementAvailableListener(placementId, available);
                }
            }
        });
    }

    @Override
    public void loadInterstitialAd(AdSize adSize, PlacementEntity placementEntity, final OnVideoLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();
        // Marks the placement as loading before the request, so the success below is forwarded
        // unless a show has reset the flag in the meantime.
        hasLoad.put(placementId, true);
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.loadFullScreenAd(placementId, this, new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                Logger.debug("TelnonoAdapter","loadVideo Success ");
                // Drops the success only when hasLoad holds false for this placement. Load puts
                // true, so a show in between, which puts false, makes this result be ignored.
                // Failures below are forwarded either way.
                if (!(hasLoad.containsKey(placementId) && !hasLoad.get(placementId))) {
                    if (null != listener) {
                        listener.onLoadSuccess(videoAd);
                    }
                }

            }

            @Override
            public void onLoadFailed(int errorCode, String errorMsg) {
                if (null != listener) {
                    listener.onLoadFailed(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void loadRewardedVideo(AdSize adSize, PlacementEntity placementEntity, final OnVideoLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();
        // Same flag handling as loadInterstitialAd, but the request goes through the
        // rewarded-video load.
        hasLoad.put(placementId, true);
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.loadRewardedVideoAd(placementId, this, new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                Logger.debug("TelnonoAdapter", "loadRewarded Success");
                if (!(hasLoad.containsKey(placementId) && !hasLoad.get(placementId))) {
                    if (null != listener) {
                        listener.onLoadSuccess(videoAd);
                    }
                }
            }

            @Override
            public void onLoadFailed(int errorCode, String errorMsg) {
                if (null != listener) {
                    listener.onLoadFailed(errorCode, errorMsg);
                }
            }
        });
    }

    private void initVideo() {
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.initFullScreenVideo(this, new OnVideoInitListener() {
            @Override
            public void onInitSuccess() {
            }

            // A failed init marks the whole adapter NOT_AVAILABLE; a successful one leaves the
            // state unchanged.
            @Override
            public void onInitFailed() {
                setState(MediationState.NOT_AVAILABLE);
            }
        });
    }

    public void initRewardedVideo() {
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.initRewardedVideo(this, new OnRewardedVideoInitListener() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed() {
                // As with full-screen init, only a failure changes the adapter state.
                setState(MediationState.NOT_AVAILABLE);
            }
        });
    }

    /**
     * Unlike the other video loads this one leaves hasLoad untouched: it attaches a per-placement
     * AdLoadListener, then starts loadAdDetail with both boolean flags false.
     */
    @Override
    public void loadVideo(AdSize adSize, PlacementEntity placementEntity, final OnVideoRequestListener listener) {
        final String placementId = placementEntity.getPlacementId();
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.setAdLoadListener(placementId, new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {
                if (null != videoAd) {
                    // Tags the ad with source type "Telnono" before forwarding; a null ad is still
                    // passed to the listener.
                    videoAd.setSourceType("Telnono");
                }
                if (null != listener) {
                    listener.onRequestSuccess(videoAd);
                }
            }

            @Override
            public void loadFailed(int errorCode, String errorMsg) {
                if (null != listener) {
                    // The context's error code and message are replaced by a fixed code 1 and a
                    // fixed message.
                    listener.onRequestFailed(1, "load ad failed");
                }
            }
        });
        rewardedContext.loadAdDetail(adSize, placementId, false, false);
    }

    @Override
    public void loadTemplateNative(AdSize adSize, PlacementEntity placementEntity, int templateType, final OnAdapterNativeLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();
        NativeContext nativeContext = (NativeContext) ContextProxy.getNoxContext("aiad_native_context");
        // The listener is set on the shared native context before the load call so that this
        // request's result reaches it.
        nativeContext.setNativeAdListener(new OnNativeAdListener() {
            @Override
            public void onNativeAdLoadSuccess(List<NativeAd> ads) {
                if (null != listener) {
                    listener.onNativeLoadSuccess(ads);
                }
            }

            @Override
            public void onNativeAdLoadFailed(NoxEvent errorInfo) {
                if (null != listener) {
                    // The NoxEvent error info is not passed on; the adapter listener only learns
                    // that loading failed.
                    listener.onNativeLoadFailed();
                }
            }
        });
        List<String> placementArray = new ArrayList<>();
        placementArray.add(placementId);
        // Sent as a one-placement list; templateType passes through unchanged.
        nativeContext.loadNativeAd(adSize, placementArray, templateType);
    }

    /**
     * Passes the call straight to the banner context with the listener as given; there is no null
     * check or state change here.
     */
    @Override
    public void loadBannerAd(AdSize adSize, PlacementEntity placementEntity, NoxBannerView adView, AdBannerListener listener) {
        String placementId = placementEntity.getPlacementId();

        BannerContext bannerContext = (BannerContext) ContextProxy.getNoxContext("aiad_banner_context");
        bannerContext.loadBannerAd(adSize, placementId, adView, listener);
    }

    @Override
    public void showRewardedVideo(String placementId, OnAdapterVideoShowListener listener) {
        // The placement's hasLoad entry is set to false, which makes the availability checks
        // return false until the next load, and a late success is dropped.
        hasLoad.put(placementId, false);
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.showRewardedVideo(placementId, listener);
    }

    @Override
    public void showFullScreenVideo(final String placementId, OnAdapterVideoShowListener listener) {
        // Clears the load flag like showRewardedVideo, so full-screen availability reads false
        // until the next load.
        hasLoad.put(placementId, false);
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.showFullScreenVideo(placementId, listener);
    }

    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        Logger.debug("TelnonoAdapter", "isRewardedVideoAvailable" + String.valueOf(hasLoad.get(placementId)));
        Logger.debug("TelnonoAdapter", "isRewardedVideoAvailable" + String.valueOf(availableMap.get(placementId)));
        // True only when hasLoad and availableMap both hold true for the placement; a missing key
        // or a false value gives false. Example: after a load request but before any availability
        // callback, availableMap lacks the key, so the result is false. After a show, hasLoad is
        // false, and so is the result.
        return hasLoad.containsKey(placementId) ? (hasLoad.get(placementId) ? (availableMap.containsKey(placementId) ?  availableMap.get(placementId) : false) : false) : false;
    }

    @Override
    public boolean isVideoAvailable(String placementId) {
        // Same rule as isRewardedVideoAvailable, without the logging.
        return hasLoad.containsKey(placementId) ? (hasLoad.get(placementId) ? (availableMap.containsKey(placementId) ?  availableMap.get(placementId) : false) : false) : false;
    }

    @Override
    public boolean isBannerAvailable() {
        return isBannerAvailable;
    }
}
