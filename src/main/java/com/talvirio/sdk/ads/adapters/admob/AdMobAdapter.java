/*
 * Connects the mediation layer to the Google Mobile Ads library: it loads and shows interstitials
 * and rewarded videos, fetches native app-install ads for video and template placements, and fills
 * banner views, reporting library callbacks to listeners and MediationActionLog. Per-placement
 * state lives in maps inherited from AbstractAdapter: interstitial, rewarded and video loads set
 * hasLoad true, both show methods set it false, and interstitial and rewarded results write
 * availableMap, which the availability checks read. A show only finds an ad that an earlier load
 * stored for the same placement. Rewarded loads share one library instance, so two counters decide
 * which answers count.
 */
package com.talvirio.sdk.ads.adapters.admob;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one library object per placement for interstitials and at most one for rewarded video;
 * native results go to AdPlacementManager and banner results go straight into the banner view, so
 * neither is kept here.
 */
@Keep
public class AdMobAdapter extends AbstractAdapter {

    private static final String TAG = "AdMobAdapter";
    /**
     * Read only by errorLog; it is private and nothing in this class assigns it, so every errorLog
     * call writes to the Android log at error level.
     */
    private static boolean logable = true;
    /**
     * Holds the interstitial created by the most recent loadInterstitialAd for each placement; a
     * new load replaces the old instance, and showFullScreenVideo reads it.
     */
    private Map<String, InterstitialAd> interstitialAds = new HashMap<>();
    /**
     * Cleared on every rewarded load before the new entry goes in, so it holds at most one
     * placement: the one loaded last.
     */
    private Map<String, RewardedVideoAd> rewardedVideoAds = new HashMap<>();
    // The loads sent on the shared rewarded instance answer in order. A load that is still
    // waiting when another one is made loses its ad to it: its caller hears that it failed, and
    // its answer is dropped.
    private int rewardedLoadsSent;
    /**
     * Incremented by each loaded or failed answer the shared rewarded instance delivers; while it
     * is below rewardedLoadsSent, a sent load has not answered yet. Example: sent 2 and answered 1
     * means one load is still waiting.
     */
    private int rewardedLoadsAnswered;
    /**
     * Load listener of the most recent rewarded load that was actually sent. It is nulled at the
     * start of every load and set again only when loadAd is called, so a call with an empty source
     * id never becomes the load that a later call fails.
     */
    private OnVideoLoadListener rewardedLoadListener;

    /**
     * Builds the adapter only when ConfigCheckHelper's check on the MobileAds class name passes;
     * otherwise it returns null, so callers must handle a null adapter.
     */
    public static AdMobAdapter setupAdapter(String adapterName) {
        if (ConfigCheckHelper.checkIfPackageMainClass("com.google.android.gms.ads.MobileAds"))
            return new AdMobAdapter(adapterName);
        return null;
    }

    public AdMobAdapter(String adapterName) {
        super(adapterName);
    }

    /**
     * Runs the base setup, then initializes the library with the unit entity's network app id,
     * using the Android context held by the wrapper.
     */
    @Override
    public void init(final String pid, BaseContext context, AdUnitEntity adUnitEntity, final OnVideoPlacementAvailableListener listener) {
        super.init(pid, context, adUnitEntity, listener);
        String appId = adUnitEntity.getNetworkAppId();
        MobileAds.initialize(context.getContext(), appId);
    }

    /**
     * Creates a fresh InterstitialAd for the placement, attaches a listener that reports load
     * results to the given listener and show events to whatever show listener the placement has
     * registered by then, and starts the request. The source id comes from adUnitConfig; if it is
     * empty the listener gets -1 and no request is made.
     */
    @Override
    public void loadInterstitialAd(AdSize size, final PlacementEntity placement, final OnVideoLoadListener listener) {
        final String placementId = placement.getPlacementId();
        // Marks the placement as wanting a load result; onAdLoaded checks this flag, and a later
        // show clears it.
        hasLoad.put(placementId, true);
        final String sourceId = adUnitConfig.getSourceId();

        // Logged before the source id is checked, so an entry is written even for a call that ends
        // in params error.
        MediationActionLog.getInstance().mediationActionLog(3000, 1, placement, sourceId);

        // The instance is stored even when the source id turns out empty, so a later
        // showFullScreenVideo finds this never-loaded instance and takes its error path.
        InterstitialAd interstitialAd = new InterstitialAd(getContext());
        interstitialAds.put(placementId, interstitialAd);
        if (TextUtils.isEmpty(sourceId)) {
            if (listener != null)
                listener.onLoadFailed(-1, "params error");
        } else {
            interstitialAd.setAdUnitId(sourceId);
            interstitialAd.setAdListener(new AdListener() {
                // Tells the show listener first, then counts the display toward the placement's
                // frequency in AdPlacementManager and asks AdUnitManager to reset adapter state
                // for the placement.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    errorLog(TAG, "loadInterstitialAd  onAdClosed");
                    if (videoShowListeners.get(placementId) != null)
                        videoShowListeners.get(placementId).onVideoClose();
                    AdPlacementManager.getInstance().increaseFrequency(context, placementId);
                    AdUnitManager.getInstance().resetAllAdapterState(placementId);
                }

                // Marks the placement unavailable and tells only the load listener; unlike the
                // rewarded path, availableListener is not notified here.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    errorLog(TAG, "loadInterstitialAd  onAdFailedToLoad---i:" + errorCode);
                    availableMap.put(placementId, false);
                    if (listener != null)
                        listener.onLoadFailed(errorCode, "third load failed");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    errorLog(TAG, "loadInterstitialAd  onAdLeftApplication");
                    MediationActionLog.getInstance().mediationActionLog(3003, 1, placement, sourceId, "adLeftApplication");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    errorLog(TAG, "loadInterstitialAd  onAdOpened");
                    if (videoShowListeners.get(placementId) != null)
                        videoShowListeners.get(placementId).onVideoStart();
                    MediationActionLog.getInstance().mediationActionLog(3002, 1, placement, sourceId, "adOpen");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    errorLog(TAG, "loadInterstitialAd  onAdLoaded");
                    // Accepts the result when no flag exists or the flag is still true. Example:
                    // if showFullScreenVideo ran for this placement after the load was sent,
                    // hasLoad is false, so a late onAdLoaded neither sets availability nor calls
                    // the listener.
                    if (!hasLoad.containsKey(placementId) || hasLoad.get(placementId)) {
                        availableMap.put(placementId, true);
                        if (listener != null) {
                            VideoAd videoAd = new VideoAd();
                            videoAd.setPlacementId(placementId);
                            listener.onLoadSuccess(videoAd);

                        }
                        errorLog(TAG, "rewarded loaded sourceId:" + sourceId);
                        MediationActionLog.getInstance().mediationActionLog(3001, 1, placement, sourceId);
                    }
                }

                // Logged with the same action code as onAdLeftApplication, but without its extra
                // text.
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    errorLog(TAG, "loadInterstitialAd  onAdClicked");
                    if (videoShowListeners.get(placementId) != null)
                        videoShowListeners.get(placementId).onVideoClick();
                    MediationActionLog.getInstance().mediationActionLog(3003, 1, placement, sourceId);
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * Shows the stored interstitial when the library reports it loaded; otherwise marks the
     * placement unavailable, notifies availableListener and sends onVideoError to the show
     * listener just registered.
     */
    @Override
    public void showFullScreenVideo(String placementId, OnAdapterVideoShowListener onAdapterVideoShowListener) {
        // Cleared before showing, so the availability checks return false until the next load,
        // whatever availableMap still holds.
        hasLoad.put(placementId, false);
        // Registered before show() because the interstitial's AdListener looks the listener up by
        // placement on every event, so open, click and close all find it.
        videoShowListeners.put(placementId, onAdapterVideoShowListener);
        InterstitialAd interstitialAd = interstitialAds.get(placementId);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            availableMap.put(placementId, false);
            if (availableListener != null)
                availableListener.onVideoPlacementAvailableListener(placementId, false);

            if (videoShowListeners.get(placementId) != null)
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
        }
    }

    /**
     * Loads a rewarded video through the library's single shared instance. Each call installs a
     * new callback listener on that instance and, if the source id is present, sends one load; an
     * earlier load still waiting is failed to its own caller at the end of the call.
     */
    @Override
    public void loadRewardedVideo(AdSize size, final PlacementEntity placement, final OnVideoLoadListener listener) {
        final String placementId = placement.getPlacementId();
        hasLoad.put(placementId, true);
        final String sourceId = adUnitConfig.getSourceId();
        MediationActionLog.getInstance().mediationActionLog(3000, 1, placement, sourceId);
        // The instance comes from MobileAds rather than from a constructor. MobileAds hands out
        // one shared instance, which holds only the ad of its latest load, so it is kept for this
        // placement alone; an earlier placement's show and availability no longer find it.
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        rewardedVideoAds.clear();
        rewardedVideoAds.put(placementId, rewardedVideoAd);
        // Number this load will have once sent. Example: with 3 sent and 3 answered, loadNumber is
        // 4, and only an answer that brings rewardedLoadsAnswered to 4 is treated as this load's.
        final int loadNumber = rewardedLoadsSent + 1;
        // A previous load that has not answered is captured here so it can be failed below.
        // Example: sent 1 and answered 0 means the first load is still waiting, so its listener
        // becomes replacedLoad.
        final OnVideoLoadListener replacedLoad = rewardedLoadsAnswered < rewardedLoadsSent ? rewardedLoadListener : null;
        rewardedLoadListener = null;
        // Setting a listener replaces the one an earlier call installed, so answers to older loads
        // now arrive in this listener; the counters let it recognise and drop them.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdLoaded");
                // Example: load A (number 1) is waiting when load B (number 2) is sent. A's answer
                // arrives here and raises the count to 1, which is below 2, so it is dropped; B's
                // answer raises it to 2 and is handled.
                if (++rewardedLoadsAnswered < loadNumber)
                    return;
                // hasLoad was set true at the start of this call; if a show for this placement has
                // since set it false, the loaded result is not reported.
                if (hasLoad.get(placementId)) {
                    availableMap.put(placementId, true);
                    if (listener != null) {
                        VideoAd videoAd = new VideoAd();
                        videoAd.setPlacementId(placementId);
                        listener.onLoadSuccess(videoAd);

                    }
                    errorLog(TAG, "rewarded loaded sourceId:" + sourceId);
                    MediationActionLog.getInstance().mediationActionLog(3001, 1, placement, sourceId);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdOpened");
                MediationActionLog.getInstance().mediationActionLog(3002, 1, placement, sourceId, "adOpen");

            }

            @Override
            public void onRewardedVideoStarted() {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoStarted");
                if (videoShowListeners.get(placementId) != null)
                    videoShowListeners.get(placementId).onVideoStart();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdClosed");
                if (videoShowListeners.get(placementId) != null)
                    videoShowListeners.get(placementId).onVideoClose();
            }

            // Passes the reward amount as a string to the show listener, then fetches the object
            // stored under the key aiad_rewarded_context, casts it to RewardedContext and runs its
            // server callback for the placement; this second step runs even when no show listener
            // is registered.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                errorLog(TAG, "loadRewardedVideo  onRewarded");
                if (videoShowListeners.get(placementId) != null) {
                    int amount = rewardItem.getAmount();
                    videoShowListeners.get(placementId).onVideoRewarded(String.valueOf(amount), placementId);
                }
                RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
                rewardedContext.invokeServerCallback(placementId);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdLeftApplication");
                MediationActionLog.getInstance().mediationActionLog(3003, 1, placement, sourceId, "adLeftApplication");

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdFailedToLoad---i:" + errorCode);
                // Failures count toward rewardedLoadsAnswered exactly as successes do, so an older
                // load's failure is dropped the same way.
                if (++rewardedLoadsAnswered < loadNumber)
                    return;
                // Unlike the interstitial failure path, this one also tells availableListener that
                // the placement is unavailable.
                availableMap.put(placementId, false);
                if (availableListener != null)
                    availableListener.onVideoPlacementAvailableListener(placementId, false);
                if (listener != null)
                    listener.onLoadFailed(errorCode, "third load failed");
            }

            @Override
            public void onRewardedVideoCompleted() {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoCompleted");
                if (videoShowListeners.get(placementId) != null)
                    videoShowListeners.get(placementId).onVideoFinish();
            }
        });
        // With an empty source id no load is sent and the send counter stays put, so the listener
        // installed above only hears answers to loads sent earlier, all of which fall below
        // loadNumber and are dropped.
        if (TextUtils.isEmpty(sourceId)) {
            if (listener != null)
                listener.onLoadFailed(-1, "params error");
        } else {
            // Counted only when a request really goes out, so the gap between the two counters is
            // the number of sent loads not yet answered.
            rewardedLoadsSent++;
            rewardedLoadListener = listener;
            rewardedVideoAd.loadAd(sourceId, new AdRequest.Builder().build());
        }
        // The replaced load is failed only after the new listener is installed and any new request
        // sent.
        if (replacedLoad != null)
            replacedLoad.onLoadFailed(-1, "third load failed");
    }

    /**
     * Shows the shared instance only when this placement is the one that loaded last and the
     * library reports an ad ready; otherwise it takes the same error path as showFullScreenVideo.
     */
    @Override
    public void showRewardedVideo(String placementId, OnAdapterVideoShowListener onAdapterVideoShowListener) {
        hasLoad.put(placementId, false);
        videoShowListeners.put(placementId, onAdapterVideoShowListener);
        // Returns null for any placement other than the latest rewarded load, because each load
        // clears this map.
        RewardedVideoAd rewardedVideoAd = rewardedVideoAds.get(placementId);
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            availableMap.put(placementId, false);
            if (availableListener != null)
                availableListener.onVideoPlacementAvailableListener(placementId, false);

            if (videoShowListeners.get(placementId) != null)
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
        }
    }

    /**
     * Requests a native app-install ad for a video placement. On success it records a VideoAd and
     * the library ad in AdPlacementManager under the placement id and reports the VideoAd; a null
     * ad or a library failure reports a request failure with -1.
     */
    @Override
    public void loadVideo(AdSize size, final PlacementEntity placement, final OnVideoRequestListener listener) {
        final String placementId = placement.getPlacementId();
        hasLoad.put(placementId, true);
        final String sourceId = adUnitConfig.getSourceId();
        // Logged before the source check, so a request entry is written even when the source id is
        // empty; loadTemplateNative logs only after that check.
        MediationActionLog.getInstance().mediationActionLog(3000, 1, placement, sourceId);
        if (TextUtils.isEmpty(sourceId)) {
            if (listener != null)
                listener.onRequestFailed(-1, "params error");
        } else {
            // Only the app-install format is requested; the ad itself arrives in the app-install
            // callback, while the AdListener receives load failures and user events.
            AdLoader adLoader = new AdLoader.Builder(getContext(), sourceId)
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            if (appInstallAd != null) {
                                errorLog(TAG, "adload finish:" + appInstallAd);
                                errorLog(TAG, "adload finish:headline:::" + appInstallAd.getHeadline());
                                errorLog(TAG, "adload finish:icon:::" + appInstallAd.getIcon());
                                errorLog(TAG, "adload finish:images:::" + appInstallAd.getImages());
                                errorLog(TAG, "adload finish:starRating:::" + appInstallAd.getStarRating());
                                errorLog(TAG, "adload finish:adChoicesInfo:::text::::" + appInstallAd.getAdChoicesInfo());
                                errorLog(TAG, "adload finish:body::::" + appInstallAd.getBody());
                                errorLog(TAG, "adload finish:calltoAction::::" + appInstallAd.getCallToAction());
                                VideoAd videoAd = new VideoAd();
                                videoAd.setPlacementId(placementId);
                                videoAd.setSourceType("AdMob");
                                // Both objects are stored under the same placement id; the request
                                // listener receives only the VideoAd.
                                AdPlacementManager.getInstance().addVideoPlacementSource(placementId, videoAd);
                                AdPlacementManager.getInstance().saveAdmobAppInstallSource(placementId, appInstallAd);
                                if (listener != null)
                                    listener.onRequestSuccess(videoAd);
                                MediationActionLog.getInstance().mediationActionLog(3001, 1, placement, sourceId);
                            } else if (listener != null)
                                listener.onRequestFailed(-1, "no source");
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            errorLog(TAG, "onAdClosed");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            errorLog(TAG, "onAdFailedToLoad");
                            // The library error code is not passed on; the listener always gets
                            // -1.
                            if (listener != null)
                                listener.onRequestFailed(-1, "load source failed");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            errorLog(TAG, "onAdClosed");
                            MediationActionLog.getInstance().mediationActionLog(3003, 1, placement, sourceId, "adLeftApplication");
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            errorLog(TAG, "onAdOpened");
                            MediationActionLog.getInstance().mediationActionLog(3002, 1, placement, sourceId, "adOpen");
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            errorLog(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            errorLog(TAG, "onAdClicked");
                            MediationActionLog.getInstance().mediationActionLog(3003, 1, placement, sourceId);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            errorLog(TAG, "onAdImpression");
                            MediationActionLog.getInstance().mediationActionLog(3002, 1, placement, sourceId);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Loads a native app-install ad for a template placement; unlike the other loads it touches
     * neither hasLoad nor availableMap. The ad goes to the given load listener as a one-element
     * list, while a library failure and later clicks and impressions go to the placement's entry
     * in templateListeners, if there is one.
     */
    @Override
    public void loadTemplateNative(AdSize size, final PlacementEntity placement, final int nativeType, final OnAdapterNativeLoadListener listener) {
        final String placementId = placement.getPlacementId();
        errorLog(TAG, "loadTemplateNative");
        final String sourceId = adUnitConfig.getSourceId();
        if (TextUtils.isEmpty(sourceId)) {
            if (listener != null)
                listener.onNativeLoadFailed();
        } else {
            MediationActionLog.getInstance().mediationActionLog(3000, 1, placement, sourceId);
            // Besides the app-install callback and AdListener, the loader asks the library for
            // landscape images.
            AdLoader adLoader = new AdLoader.Builder(getContext(), sourceId)
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            if (appInstallAd != null) {
                                errorLog(TAG, "adload finish:" + appInstallAd);
                                errorLog(TAG, "adload finish:headline:::" + appInstallAd.getHeadline());
                                errorLog(TAG, "adload finish:icon:::" + appInstallAd.getIcon());
                                errorLog(TAG, "adload finish:images:::" + appInstallAd.getImages());
                                errorLog(TAG, "adload finish:starRating:::" + appInstallAd.getStarRating());
                                errorLog(TAG, "adload finish:adChoicesInfo:::text::::" + appInstallAd.getAdChoicesInfo());
                                errorLog(TAG, "adload finish:body::::" + appInstallAd.getBody());
                                errorLog(TAG, "adload finish:calltoAction::::" + appInstallAd.getCallToAction());
                                NativeAd nativeAd = new NativeAd();
                                nativeAd.setPlacementId(placementId);
                                nativeAd.setSourceType("AdMob");
                                // The template type passed in and the creation time in
                                // milliseconds travel with the NativeAd.
                                nativeAd.setTemplateType(nativeType);
                                nativeAd.setCreateTime(System.currentTimeMillis());
                                List<NativeAd> nativeAdList = new ArrayList<>();
                                nativeAdList.add(nativeAd);

                                AdPlacementManager.getInstance().addNativePlacementSource(placementId, nativeAd);
                                AdPlacementManager.getInstance().saveAdmobAppInstallSource(placementId, appInstallAd);
                                if (listener != null)
                                    listener.onNativeLoadSuccess(nativeAdList);
                                MediationActionLog.getInstance().mediationActionLog(3001, 1, placement, sourceId);
                            } else if (listener != null)
                                listener.onNativeLoadFailed();

                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            errorLog(TAG, "onAdClosed");
                        }

                        // A library failure is reported to the placement's template listener, not
                        // to the load listener passed into this method.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            errorLog(TAG, "onAdFailedToLoad");
                            if (templateListeners.get(placementId) != null)
                                templateListeners.get(placementId).onTemplateLoadFailed();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            errorLog(TAG, "onAdClosed");
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            errorLog(TAG, "onAdOpened");
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            errorLog(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            errorLog(TAG, "onAdClicked");
                            if (templateListeners.get(placementId) != null)
                                templateListeners.get(placementId).onTemplateClick();
                            MediationActionLog.getInstance().mediationActionLog(3003, 1, placement, sourceId);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            errorLog(TAG, "onAdImpression");
                            if (templateListeners.get(placementId) != null)
                                templateListeners.get(placementId).onTemplateImpression();
                            MediationActionLog.getInstance().mediationActionLog(3002, 1, placement, sourceId);
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE).build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Creates an AdView for the source id, maps the requested size to a library size and loads it;
     * when an ad arrives the view replaces whatever the banner view holds. An empty source id or a
     * null size reports -1 to the listener and nothing is requested.
     */
    @Override
    public void loadBannerAd(AdSize size, final PlacementEntity placement, final NoxBannerView bannerView, final AdBannerListener listener) {
        errorLog(TAG, "loadBannerAd");
        placement.getPlacementId();
        Context context = bannerView.getContext();
        final String sourceId = adUnitConfig.getSourceId();

        if (TextUtils.isEmpty(sourceId)) {
            if (listener != null)
                listener.onAdError(-1, "params error");
        } else {
            // The AdView is created and given its unit id before the size check, so with a null
            // size it is built but never loaded or added.
            final AdView adView = new AdView(context);
            adView.setAdUnitId(sourceId);

            if (size == null) {
                if (listener != null)
                    listener.onAdError(-1, "size error");
            } else {
                // Only three exact sizes map to fixed library sizes: 320x50, 320x100 and 300x250.
                // Any other pair, for example 728x90 or 320x60, falls to SMART_BANNER.
                if (size.getWidth() == 320 && size.getHeight() == 50) {
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                } else if (size.getWidth() == 320 && size.getHeight() == 100) {
                    adView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
                } else if (size.getWidth() == 300 && size.getHeight() == 250) {
                    adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                } else {
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                }
                MediationActionLog.getInstance().mediationActionLog(3000, 1, placement, sourceId);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        errorLog(TAG, "banner onAdClosed");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // The library error code is not passed on; the listener always gets -1.
                        if (listener != null)
                            listener.onAdError(-1, "third load error");
                        errorLog(TAG, "banner onAdFailedToLoad");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        errorLog(TAG, "banner onAdLeftApplication");
                        MediationActionLog.getInstance().mediationActionLog(3003, 1, placement, sourceId, "adLeftApplication");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        errorLog(TAG, "banner onAdOpened");

                        MediationActionLog.getInstance().mediationActionLog(3002, 1, placement, sourceId, "adOpen");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        MediationActionLog.getInstance().mediationActionLog(3001, 1, placement, sourceId);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        // Clearing first means the banner view holds only this AdView, centred in
                        // its parent, even after repeated loads into the same view.
                        bannerView.removeAllViews();
                        bannerView.addView(adView, layoutParams);
                        if (listener != null) {
                            // The listener gets a new BannerAd with no fields set here.
                            BannerAd bannerAd = new BannerAd();
                            listener.onAdLoaded(bannerAd);
                        }
                        errorLog(TAG, "banner onAdLoaded");
                        // A second entry is logged once the view is added, carrying the detail
                        // adAddView.
                        MediationActionLog.getInstance().mediationActionLog(3002, 1, placement, sourceId, "adAddView");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (listener != null)
                            listener.onAdClick();
                        errorLog(TAG, "banner onAdClicked");
                        MediationActionLog.getInstance().mediationActionLog(3003, 1, placement, sourceId);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (listener != null)
                            listener.onAdImpression();
                        errorLog(TAG, "banner onAdImpression");
                        MediationActionLog.getInstance().mediationActionLog(3002, 1, placement, sourceId);
                    }
                });
                adView.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    @Override
    public boolean isRewardedVideoAvailable(String pid) {
        // Returns true only while the shared rewarded instance is kept for the placement, a load
        // is wanted (hasLoad true) and the last result marked the placement available. For
        // example, after a show hasLoad is false, so this returns false even if availableMap still
        // holds true. Checking containsKey first keeps a null Boolean from being unboxed.
        if (rewardedVideoAds.containsKey(pid) && hasLoad.containsKey(pid) && hasLoad.get(pid) && availableMap.containsKey(pid)) {
            return availableMap.get(pid);
        }
        return false;
    }

    /**
     * In this class only the interstitial and rewarded callbacks and the two show methods write
     * availableMap; loadVideo and loadTemplateNative leave it alone.
     */
    @Override
    public boolean isVideoAvailable(String pid) {
        // Same hasLoad and availableMap rule as isRewardedVideoAvailable, applied to
        // interstitials and native video sources.
        if (hasLoad.containsKey(pid) && hasLoad.get(pid) && availableMap.containsKey(pid)) {
            return availableMap.get(pid);
        }
        return false;
    }

    /**
     * Returns false whatever banners have loaded; banner results reach callers only through
     * AdBannerListener.
     */
    @Override
    public boolean isBannerAvailable() {
        return false;
    }


    /**
     * Writes msg at error level under the given tag when logable is set; every diagnostic in this
     * class, routine events included, goes through here.
     */
    private void errorLog(String tag, String msg) {
        if (logable) {
            Log.e(tag, msg);
        }
    }
}
