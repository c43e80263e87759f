/*
 * Connects the Unity Ads SDK to the mediation layer for interstitial and rewarded video; template
 * native, banner and generic video requests are refused. Each load records the Unity source id
 * against the platform placement id in three shared maps, which Unity's single listener,
 * registered in init, uses to turn source ids back into placements. A load whose source is not yet
 * ready parks its listener and starts an 8000 ms countdown; a later ready event or the countdown
 * settles it. A show looks up the source id, calls UnityAds.show, and the finish callback drives
 * the show listener, frequency counting and the reward.
 */
package com.talvirio.sdk.ads.adapters.unityads;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

/**
 * Unity Ads mediation adapter.
 */
@Keep
public class UnityAdsAdapter extends AbstractAdapter {

    private final String TAG = "UnityAdsAdapter";
    /**
     * Always true, so errorLog writes every message at error level.
     */
    private final boolean logable = true;
    /**
     * Holds the listener from the most recent show of either kind; the start, finish and error
     * callbacks all report to it, whichever placement is playing.
     */
    private OnAdapterVideoShowListener showListener = null;
    /**
     * Loads still waiting for Unity to become ready, keyed by platform placement id; an entry is
     * removed when it is settled by ready, error or timeout, so each listener is called once.
     */
    private Map<String, OnVideoLoadListener> videoLoadListeners = new HashMap<>();

    /**
     * Unity source id to platform placement id, one entry per source, so a later load on the same
     * source replaces the earlier placement.
     */
    private Map<String, String> sourceMatchMap = new HashMap<>();
    /**
     * Reverse of sourceMatchMap, used by show and the availability checks to find the source to
     * query or play.
     */
    private Map<String, String> pidMatchMap = new HashMap<>();

    /**
     * Placement entities by placement id, passed to the mediation action log from the Unity
     * callbacks.
     */
    private Map<String, PlacementEntity> pidMatchPlacement = new HashMap<>();
    /**
     * Placement id of the interstitial load that is waiting for ready, read by the timeout and
     * error paths; emptied at the start of each interstitial load.
     */
    private String videoPlacementId = "";


    public UnityAdsAdapter(String adName) {
        super(adName);
    }

    /**
     * Returns null when the Unity Ads main class is absent, so callers must check before using the
     * adapter.
     */
    public static UnityAdsAdapter setupAdapter(String adName) {
        boolean exist = ConfigCheckHelper.checkIfPackageMainClass("com.unity3d.ads.UnityAds");
        if (exist) {
            return new UnityAdsAdapter(adName);
        } else {
            return null;
        }
    }

    @Override
    public void init(String placementId, BaseContext context, AdUnitEntity adUnitEntity, OnVideoPlacementAvailableListener videoPlacementAvailableListener) {
        super.init(placementId, context, adUnitEntity, videoPlacementAvailableListener);
        Log.d(TAG, "init====>>>>>UnityAds version:" + UnityAds.getVersion());

        if (adUnitEntity != null && !TextUtils.isEmpty(adUnitEntity.getSourceId()) && !sourceMatchMap.containsKey(adUnitEntity.getSourceId())) {
            sourceMatchMap.remove(adUnitEntity.getSourceId());
        }

        // Stale mappings for this placement are dropped before initializing.
        if (!TextUtils.isEmpty(placementId) && pidMatchMap.containsKey(placementId)) {
            pidMatchMap.remove(placementId);
            if (pidMatchPlacement.containsKey(placementId)) {
                pidMatchPlacement.remove(placementId);
            }
        }
        UnityAds.setDebugMode(false);
        // Every init call initializes Unity again with a new listener object.
        initUnityAds();
    }

    private void initUnityAds() {

        // The adapter's context is cast to Activity, so init throws ClassCastException if it is
        // not one.
        UnityAds.initialize((Activity) context, adUnitConfig.getNetworkAppId(), new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(final String sourceId) {
                errorLog(TAG, "onUnityAdsReady--->" + sourceId);
                String noxPlacId = sourceMatchMap.get(sourceId);
                errorLog(TAG, "onUnityAdsReady NoxPlacementId：" + noxPlacId);

                if (!TextUtils.isEmpty(noxPlacId)) {

                    PlacementEntity placementEntity = pidMatchPlacement.get(noxPlacId);
                    OnVideoLoadListener onVideoLoadListener = videoLoadListeners.get(noxPlacId);
                    availableMap.put(noxPlacId, true);
                    if (onVideoLoadListener != null) {
                        MediationActionLog.getInstance().mediationActionLog(
                                3001,
                                3,
                                placementEntity,
                                sourceId);
                        VideoAd videoAd = new VideoAd();
                        videoAd.setPlacementId(noxPlacId);
                        onVideoLoadListener.onLoadSuccess(videoAd);
                        videoLoadListeners.remove(noxPlacId);

                        // Only the countdown of the load that became ready is cancelled; a
                        // pending load of the other kind keeps its own.
                        if (noxPlacId.equals(videoPlacementId)) {
                            videoHandler.removeCallbacks(videoTimeout);
                        }
                        if (noxPlacId.equals(rewardedPlacementId)) {
                            rewardedHandler.removeCallbacks(rewardedTimeout);
                        }
                    }
                }

            }

            @Override
            public void onUnityAdsStart(String sourceId) {
                errorLog(TAG, "onUnityAdsStart---->" + sourceId);
                if (sourceMatchMap.containsKey(sourceId)) {
                    PlacementEntity placementEntity = pidMatchPlacement.get(sourceMatchMap.get(sourceId));
                    MediationActionLog.getInstance().mediationActionLog(3002,
                            3,
                            placementEntity,
                            sourceId);
                }
                if (showListener != null) {
                    showListener.onVideoStart();
                }
            }

            @Override
            public void onUnityAdsFinish(String sourceId, UnityAds.FinishState finishState) {
                errorLog(TAG, "onUnityAdsFinish--->" + sourceId + "---result--->" + finishState);
                if (sourceMatchMap.containsKey(sourceId)) {
                    String noxPlacId = sourceMatchMap.get(sourceId);
                    AdUnitManager.getInstance().resetAllAdapterState(noxPlacId);
                    if (showListener != null && !TextUtils.isEmpty(noxPlacId)) {
                        showListener.onVideoFinish();
                        showListener.onVideoClose();
                        AdPlacementManager.getInstance().increaseFrequency(context, noxPlacId);

                        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(noxPlacId);
                        // ad type 3 is a rewarded placement; only a video watched to its end
                        // earns the reward
                        if (placementEntity != null && placementEntity.getAdType().intValue() == 3
                                && finishState == UnityAds.FinishState.COMPLETED) {
                            showListener.onVideoRewarded(String.valueOf(
                                    AdPlacementManager.getInstance().getPlacement(noxPlacId).getRewardAmount()),
                                    noxPlacId);

                            RewardedContext rewardedContext = (RewardedContext)
                                    ContextProxy.getNoxContext("aiad_rewarded_context");
                            // The rewarded context is fetched from the context proxy by key and
                            // cast; the server callback runs only after onVideoRewarded.
                            rewardedContext.invokeServerCallback(noxPlacId);
                        }
                    }
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                errorLog(TAG, "onUnityAdsError---->" + unityAdsError + "---message--->" + message);
                if (videoLoadListeners.containsKey(videoPlacementId)) {
                    OnVideoLoadListener onVideoLoadListener = videoLoadListeners.get(videoPlacementId);
                    videoLoadListeners.remove(videoPlacementId);
                    onVideoLoadListener.onLoadFailed(-1, "third load error");
                    availableMap.put(videoPlacementId, false);

                } else if (videoLoadListeners.containsKey(rewardedPlacementId)) {
                    OnVideoLoadListener onVideoLoadListener = videoLoadListeners.get(rewardedPlacementId);
                    videoLoadListeners.remove(rewardedPlacementId);
                    onVideoLoadListener.onLoadFailed(-1, "third load error");
                    availableMap.put(rewardedPlacementId, false);
                } else {
                    if (showListener != null) {
                        showListener.onVideoError(2006, message);
                    }
                }
            }
        });
    }

    @Override
    public void loadTemplateNative(AdSize adSize, PlacementEntity placementEntity, int templateType, OnAdapterNativeLoadListener listener) {
        if (listener != null) {
            listener.onNativeLoadFailed();
        }
    }

    @Override
    public void loadBannerAd(AdSize adSize, PlacementEntity placementEntity, NoxBannerView bannerView, AdBannerListener listener) {
        if (listener != null) {
            listener.onAdError(-1, "not support");
        }
    }


    // VIDEO-------START
    @Override
    public void loadInterstitialAd(AdSize adSize, PlacementEntity placementEntity, OnVideoLoadListener onVideoLoadListener) {
        errorLog(TAG, "loadInterstitialAd");

        String placementId = placementEntity.getPlacementId();

        // Marks the placement as loaded since its last show, one of the conditions
        // isVideoAvailable checks.
        hasLoad.put(placementId, true);
        videoPlacementId = "";
        String sourceId = adUnitConfig.getSourceId();

        // Both load methods read the source id from the same adUnitConfig, so when interstitial
        // and rewarded loads run on one adapter, the source maps to whichever loaded last and a
        // ready event resolves only that placement.
        sourceMatchMap.put(sourceId, placementId);
        pidMatchMap.put(placementId, sourceId);
        pidMatchPlacement.put(placementId, placementEntity);

        MediationActionLog.getInstance().mediationActionLog(
                3000,
                3,
                placementEntity,
                sourceId);
        errorLog(TAG, "load-----" + UnityAds.isInitialized() + "----" + UnityAds.isReady() + "----sourceId:" + sourceId);
        // An already ready source succeeds synchronously: no listener is stored and no countdown
        // starts.
        if (UnityAds.isReady(sourceId)) {
            availableMap.put(placementId, true);
            errorLog(TAG, "loadInterstitialAd----" + UnityAds.isReady(sourceId) + "---sourceId:" + sourceId);
            MediationActionLog.getInstance().mediationActionLog(
                    3001,
                    3,
                    placementEntity,
                    sourceId);
            VideoAd videoAd = new VideoAd();
            videoAd.setPlacementId(placementId);
            if (onVideoLoadListener != null) {
                onVideoLoadListener.onLoadSuccess(videoAd);
            }
        } else {
            errorLog(TAG, "loadInterstitialAd---not ready---placementId:" + placementId + "---listener:" + onVideoLoadListener);
            if (onVideoLoadListener != null) {
                // A null listener is not stored, yet the countdown still starts; when it fires it
                // finds nothing to fail.
                videoLoadListeners.put(placementId, onVideoLoadListener);
            }
            videoPlacementId = placementId;
            startVideoCountDown();
        }
    }


    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the adapter, and construction needs a thread with a Looper.
     */
    Handler videoHandler = new Handler();

    private void startVideoCountDown() {
        // Fails the pending interstitial load if Unity has not reported ready within 8000 ms (8
        // s). An earlier load's countdown still posted is dropped, so it cannot fail this one.
        videoHandler.removeCallbacks(videoTimeout);
        videoHandler.postDelayed(videoTimeout, 8000);
    }


    /**
     * Reads videoPlacementId when it fires, not when it was posted, so it acts on the interstitial
     * load pending at that moment.
     */
    Runnable videoTimeout = new Runnable() {
        @Override
        public void run() {
            errorLog(TAG, "video timeout 1111----videoplacementid:" + videoPlacementId);
            if (videoLoadListeners.containsKey(videoPlacementId)) {
                errorLog(TAG, "video timeout 22222");
                OnVideoLoadListener onVideoLoadListener = videoLoadListeners.get(videoPlacementId);
                videoLoadListeners.remove(videoPlacementId);
                onVideoLoadListener.onLoadFailed(-1, "time out");
                // Dropping the mappings on timeout means a late onUnityAdsReady for this source
                // finds no placement id and neither reports success nor marks the placement
                // available. The source's entry is dropped only while it still names this
                // placement, not a later load's.
                if (pidMatchMap.containsKey(videoPlacementId)) {
                    String sourceId = pidMatchMap.get(videoPlacementId);
                    if (videoPlacementId.equals(sourceMatchMap.get(sourceId))) {
                        sourceMatchMap.remove(sourceId);
                    }
                    pidMatchMap.remove(videoPlacementId);

                    if (pidMatchPlacement.containsKey(videoPlacementId)) {
                        pidMatchPlacement.remove(videoPlacementId);
                    }
                }
            }
        }
    };


    /**
     * Mirrors videoTimeout for the pending rewarded load, including dropping the mappings so a
     * late ready event is ignored.
     */
    Runnable rewardedTimeout = new Runnable() {
        @Override
        public void run() {
            if (videoLoadListeners.containsKey(rewardedPlacementId)) {
                OnVideoLoadListener onVideoLoadListener = videoLoadListeners.get(rewardedPlacementId);
                videoLoadListeners.remove(rewardedPlacementId);
                onVideoLoadListener.onLoadFailed(-1, "time out");
                if (pidMatchMap.containsKey(rewardedPlacementId)) {
                    String sourceId = pidMatchMap.get(rewardedPlacementId);
                    if (rewardedPlacementId.equals(sourceMatchMap.get(sourceId))) {
                        sourceMatchMap.remove(sourceId);
                    }
                    pidMatchMap.remove(rewardedPlacementId);

                    if (pidMatchPlacement.containsKey(rewardedPlacementId)) {
                        pidMatchPlacement.remove(rewardedPlacementId);
                    }
                }
            }
        }
    };

    /**
     * Placement id of the rewarded load waiting for ready; emptied at the start of each rewarded
     * load and read by the rewarded timeout, error and ready paths.
     */
    private String rewardedPlacementId = "";

    Handler rewardedHandler = new Handler();

    private void startRewardedCountDown() {
        // Same 8000 ms limit as the interstitial countdown, tracked on its own handler and
        // runnable, and likewise restarted.
        rewardedHandler.removeCallbacks(rewardedTimeout);
        rewardedHandler.postDelayed(rewardedTimeout, 8000);
    }

    @Override
    public void loadRewardedVideo(AdSize adSize, PlacementEntity placementEntity, OnVideoLoadListener onVideoLoadListener) {
        String placementId = placementEntity.getPlacementId();

        hasLoad.put(placementId, true);
        rewardedPlacementId = "";
        String sourceId = adUnitConfig.getSourceId();

        sourceMatchMap.put(sourceId, placementId);
        pidMatchMap.put(placementId, sourceId);
        pidMatchPlacement.put(placementId, placementEntity);
        MediationActionLog.getInstance().mediationActionLog(3000,
                3,
                placementEntity,
                sourceId);
        errorLog(TAG, "loadRewardedVideo----" + UnityAds.isReady(sourceId) + "---sourceId:" + sourceId);
        if (UnityAds.isReady(sourceId)) {
            availableMap.put(placementId, true);
            errorLog(TAG, "loadRewardedVideo----" + UnityAds.isReady(sourceId) + "---sourceId:" + sourceId);
            MediationActionLog.getInstance().mediationActionLog(3001,
                    3,
                    placementEntity,
                    sourceId);
            VideoAd videoAd = new VideoAd();
            videoAd.setPlacementId(placementId);
            if (onVideoLoadListener != null) {
                onVideoLoadListener.onLoadSuccess(videoAd);
            }
        } else {
            errorLog(TAG, "loadRewardedVideo---not ready");
            if (onVideoLoadListener != null) {
                videoLoadListeners.put(placementId, onVideoLoadListener);
            }
            rewardedPlacementId = placementId;
            startRewardedCountDown();
        }
    }

    @Override
    public void loadVideo(AdSize adSize, PlacementEntity placementEntity, OnVideoRequestListener listener) {
        if (listener != null) {
            listener.onRequestFailed(-1, "not support");
        }
    }

    @Override
    public void showRewardedVideo(String placementId, OnAdapterVideoShowListener adapterVideoShowListener) {
        hasLoad.put(placementId, false);
        showListener = adapterVideoShowListener;
        // Recorded in the inherited noxPlacementId before the ready check, so it is set even when
        // the show fails.
        noxPlacementId = placementId;
        if (pidMatchMap.containsKey(placementId) && UnityAds.isReady(pidMatchMap.get(placementId))) {
            String sourceId = pidMatchMap.get(placementId);
            UnityAds.show((Activity) getContext(), sourceId);

        } else {
            // On failure the error goes to the listener stored in videoShowListeners for this
            // placement, not to the adapterVideoShowListener passed in, and the placement is
            // reported unavailable.
            availableMap.put(placementId, false);
            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if (videoShowListeners.get(placementId) != null) {
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
            }
        }
    }

    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        if (hasLoad.containsKey(placementId) && hasLoad.get(placementId) && pidMatchMap.containsKey(placementId)) {
            String sourceId = pidMatchMap.get(placementId);
            if (UnityAds.isReady(sourceId) && availableMap.containsKey(placementId)) {
                return availableMap.get(placementId);
            }
        }
        return false;
    }


    @Override
    public boolean isBannerAvailable() {
        return false;
    }

    @Override
    public boolean isVideoAvailable(String placementId) {
        if (hasLoad.containsKey(placementId) && hasLoad.get(placementId) && pidMatchMap.containsKey(placementId)) {
            String sourceId = pidMatchMap.get(placementId);
            if (UnityAds.isReady(sourceId) && availableMap.containsKey(placementId)) {
                return availableMap.get(placementId);
            }
        }
        return false;
    }

    @Override
    public void showFullScreenVideo(String placementId, OnAdapterVideoShowListener adapterVideoShowListener) {
        hasLoad.put(placementId, false);
        showListener = adapterVideoShowListener;
        noxPlacementId = placementId;
        if (pidMatchMap.containsKey(placementId) && UnityAds.isReady(pidMatchMap.get(placementId))) {
            String sourceId = pidMatchMap.get(placementId);
            UnityAds.show((Activity) getContext(), sourceId);
        } else {
            availableMap.put(placementId, false);
            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if (videoShowListeners.get(placementId) != null) {
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
            }
        }
    }


    /**
     * Logs only while logable is set, always at error level.
     */
    private void errorLog(String tag, String msg) {
        if (logable) {
            Log.e(tag, msg);
        }
    }
}
