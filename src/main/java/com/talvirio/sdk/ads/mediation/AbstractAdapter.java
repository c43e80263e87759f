/*
 * Base class for mediation adapters that load and show video, rewarded video, interstitial, banner
 * and native template ads. Subclasses implement the abstract load, show and availability methods,
 * while the base keeps the shared state: context, ad unit config, placement id, availability
 * listener, and maps keyed by placement id for availability, request progress and listeners. init
 * must run before any subclass method relies on context or adUnitConfig, because they are null
 * until then. The mediation state starts at NOT_INITED and changes only through setState.
 */
package com.talvirio.sdk.ads.mediation;

import android.content.Context;
import android.support.annotation.Keep;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the class and its name through code shrinking, so it can still be found by name at
 * runtime.
 */
@Keep
public abstract class AbstractAdapter {



    private MediationState state = MediationState.NOT_INITED;

    protected Context context;

    protected AdUnitEntity adUnitConfig;

    /**
     * key is placementId, value is true if ad is available.
     */
    protected Map<String,Boolean> availableMap = new HashMap<>();

    /**
     * key is placementId, value tells whether the ad request has already been processed.
     */
    protected Map<String,Boolean> hasLoad = new HashMap<>();

    /**
     * Holds one native template listener per placement id; registering again for the same id
     * replaces the earlier one.
     */
    protected Map<String, OnNativeTemplateStateListener> templateListeners = new HashMap<>();

    protected Map<String,OnAdapterVideoShowListener> videoShowListeners = new HashMap<>();

    protected String noxPlacementId;

    protected OnVideoPlacementAvailableListener availableListener;

    private String adapterName;

    public AbstractAdapter(String adapterName){
        this.adapterName = adapterName;
    }

    public String getAdapterName() {
        return adapterName;
    }

    /**
     * Takes the context from base.getContext(); calling init again overwrites all four fields.
     */
    public void init(String noxPlacementId, BaseContext base, AdUnitEntity adUnitConfig,OnVideoPlacementAvailableListener availableListener){
        this.noxPlacementId = noxPlacementId;
        this.context = base.getContext();
        this.adUnitConfig = adUnitConfig;
        this.availableListener = availableListener;
    }


    /**
     * reset the ad availability status
     */
    public void resetPlacementState(String placementId){
        // Writes false for the placement; a placement that was never reset or set has no entry, so
        // reading it directly gives null, not false.
        availableMap.put(placementId,false);
    }

    /**
     * reset the ad request status
     */
    public void resetProcessingResult(String placementId){
        Logger.debug("AbstractAdapter","resetProcessingResult---placementId:"+placementId);
        // Like resetPlacementState, this writes an explicit false, which is different from having
        // no entry for the placement at all.
        hasLoad.put(placementId,false);
    }

    public void registerNativeStateListener(String placementId,OnNativeTemplateStateListener callback){
        templateListeners.put(placementId,callback);
    }

    public abstract boolean isVideoAvailable(String placementId);

    public abstract boolean isRewardedVideoAvailable(String placementId);

    public abstract boolean isBannerAvailable();

    public abstract void loadVideo(AdSize adSize, PlacementEntity placementEntity, OnVideoRequestListener callback);

    public abstract void loadRewardedVideo(AdSize adSize, PlacementEntity placementEntity, OnVideoLoadListener callback);

    public abstract void loadInterstitialAd(AdSize adSize, PlacementEntity placementEntity, OnVideoLoadListener callback);

    public abstract void showFullScreenVideo(String placementId, OnAdapterVideoShowListener listener);

    public abstract void showRewardedVideo(String placementId, OnAdapterVideoShowListener listener);

    /**
     * load banner ad
     */
    public abstract void loadBannerAd(AdSize adSize, PlacementEntity placementEntity, NoxBannerView bannerView, AdBannerListener listener);

    public abstract void loadTemplateNative(AdSize adSize, PlacementEntity placementEntity, int templateType, OnAdapterNativeLoadListener listener);

    public MediationState getState() {
        return state;
    }

    public void setState(MediationState state) {
        this.state = state;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the context that init took from the BaseContext.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
