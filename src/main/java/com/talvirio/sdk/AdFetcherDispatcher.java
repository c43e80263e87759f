/*
 * Routes ad requests from callers to the SDK's internal contexts and turns their results into the
 * exported types. init and prepare request placement config through the default MainContext. Each
 * load method first checks that the id is not empty and that AdPlacementManager knows the
 * placement, and only then hands the request to MainContext, RewardedContext or NativeContext.
 * Results come back through anonymous listeners, which wrap them in NoxEvent codes and convert
 * VideoAd and NativeAd objects with toAiadVideo and toAiadNatives. An empty id or an unknown
 * placement is rejected with code -1 before any loader is called.
 */
package com.talvirio.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.AdEntity;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.OnInitListener;
import com.talvirio.sdk.ads.listener.OnNativeAdListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.nativead.NativeContext;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.result.ApiResult;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.common.util.NetworkUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.RequestNativeListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;
import com.talvirio.sdk.export.listener.RequestVideoListener;
import com.talvirio.sdk.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdFetcherDispatcher {

    /**
     * The only field, so every method works through the contexts and managers it looks up rather
     * than through state held here.
     */
    private static AdFetcherDispatcher instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AdFetcherDispatcher getInstance() {
        if (instance == null) {
            instance = new AdFetcherDispatcher();
        }

        return instance;
    }

    /**
     * On each path of init, at most one of these is called, and only when a callback was passed.
     */
    public interface InitCallback{
        /**
         * Called when the config request's result code is 0; in prepare, only once the whole list
         * has succeeded.
         */
        void onSuccess();
        /**
         * Called when there is no default context, when there is no connection, or when the config
         * request returns a nonzero code; in prepare, when any placement in the chain fails.
         */
        void onFailure();
    }

    /**
     * Loads the config of each placement in turn, as init does for one. The first failure ends
     * it with onFailure; onSuccess comes once every placement has loaded.
     */
    public void prepare(final List<String> placements, final InitCallback callback) {
        // Base case of the recursion: an empty list counts as success, whether it was passed in or
        // reached after the last placement, so prepare on an empty list reports onSuccess at once.
        if (placements.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        init(placements.get(0), new InitCallback() {
            @Override
            public void onSuccess() {
                // Recurses on the rest of the list only after the current init succeeds, so
                // requests run one at a time in list order. For ["a", "b"], init("a") succeeds,
                // prepare(["b"]) calls init("b"), and then prepare([]) reports onSuccess. Each
                // step takes a subList view of the previous view instead of copying, and each init
                // starts its own advertising id lookup.
                prepare(placements.subList(1, placements.size()), callback);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * The default context has to exist before anything else. The advertising id lookup starts
     * before the network check, so it runs even when init stops for lack of a connection. The
     * config request is sent only once a connection is present.
     */
    public void init(final String placementId, final InitCallback callback) {
        // The cast expects the default context to be a MainContext. When it is null, init fails at
        // once, before the id lookup or the network check.
        final MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
        if (mainContext == null) { // init failed
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        final Context context = mainContext.getContext();

        //fetch gaid from google service
        try {
            // Starts the lookup on a background thread and returns without waiting, so the id may
            // not be stored yet when the config request is sent.
            fetchGaid(mainContext, context);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // The helper already reports onFailure when there is no connection, so this method only
        // needs to return.
        if (!isNetworkAvailable(context, callback)) {
            return;
        }

        // The outcome depends only on the result code: 0 leads to onSuccess and any other code to
        // onFailure. The config entity inside apiResult is not read here.
        mainContext.getInitContext().init(placementId, new OnInitListener() {
            @Override
            public void finish(ApiResult<SSPConfigurationEntity> apiResult) {
                Logger.log("ZentrovaAdFetcherDispatcher", "init finish");
                if (apiResult.getCode() == 0) {// init success
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {// init failed
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Runs the advertising id lookup on a new single-thread executor created for each call and
     * stores the result in mainContext's app info. Calling shutdown right after submit still lets
     * the queued task run but accepts no more tasks, so the worker thread ends once the lookup
     * finishes. Nothing waits on the returned Future.
     */
    private void fetchGaid(final MainContext mainContext, final Context context) throws ExecutionException, InterruptedException {
        Runnable fetchTask = new Runnable() {
            @Override
            public void run() {
                Logger.log("ZentrovaAds", Thread.currentThread().getName());
                String gaid = DeviceInfoUtils.fetchAdvertisingId(context);
                mainContext.getAppInfo().setGaid(gaid);
                Log.i("ZentrovaAds", "gaid:" + gaid);
            }
        };
        ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
        singleThreadPool.submit(fetchTask);
        singleThreadPool.shutdown();
    }

    /**
     * Returns false and fires the callback's onFailure when there is no connection, so the caller
     * can return without reporting a second time.
     */
    private boolean isNetworkAvailable(Context context, InitCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }
        return true;
    }

    /**
     * Rejects a null or empty id, and then an id AdPlacementManager does not know, each with code
     * -1. Only after both checks does it pass the resolved PlacementEntity and the caller's
     * listener straight to MainContext.
     */
    public void loadBannerAd(AdSize adSize, String placementId, NoxBannerView bannerView, AdBannerListener listener) {
        if(TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onAdError(-1, "no placement");
            }
            return;
        }

        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        if(placement == null) {
            if (listener != null) {
                listener.onAdError(-1, "placement not available");
            }
            return;
        }

        MainContext context = (MainContext) ContextProxy.getDefaultContext();
        context.loadBannerAd(adSize, placement, bannerView, listener);
    }

    public void loadRewardedVideoAd(AdSize adSize, final String placementId, final RequestVideoListener listener) {

        if(TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "no placement"), null);
            }

            return;
        }

        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        if(placement == null) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
            }

            return;
        }

        // Unlike the other video loaders, this one goes through the RewardedContext looked up by
        // name rather than through MainContext.
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        // The result listener is registered under placementId before loadAdDetail is called. On
        // failure the loader's code and message are not passed on: the caller always gets code 1
        // with "failed".
        rewardedContext.setAdLoadListener(placementId, new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {
                if(listener != null) {
                    listener.onRequestFinish(successEvent(), toAiadVideo(videoAd));
                }
            }

            @Override
            public void loadFailed(int code, String msg) {
                if(listener != null) {
                    listener.onRequestFinish(errorEvent(1, "failed"), null);
                }
            }
        });
        rewardedContext.loadAdDetail(adSize, placementId, false, false);
    }

    public void loadNativeAds(AdSize adSize, List<String> placements, final RequestNativeListener listener) {
        if(placements.size() == 0) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "no placement"), null);
            }
            return;
        }

        // Every id in the list must be known. A single unknown id fails the whole request with
        // code -1 and nothing is loaded: for ["a", "x"] with "x" unknown, invalid ends at 1 and
        // the listener gets "placement not available".
        int invalid = 0;
        for(String placementId : placements) {
            PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
            if(placement == null) {
                invalid++;
            }
        }

        Logger.log("ZentrovaAdFetcher", "invalid----"+invalid+"----placements:"+placements);
        if(invalid > 0) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
            }

            return;
        }

        NativeContext nativeContext = (NativeContext) ContextProxy.getNoxContext("aiad_native_context");
        // The listener is set before loadNativeAd is called. On success the list is converted with
        // toAiadNatives; on failure the context's NoxEvent is dropped and the caller gets code 1
        // with "failed".
        nativeContext.setNativeAdListener(new OnNativeAdListener() {
            @Override
            public void onNativeAdLoadSuccess(List<NativeAd> bindAds) {
                if(listener != null) {
                    listener.onRequestFinish(successEvent(), toAiadNatives(bindAds));
                }
            }

            @Override
            public void onNativeAdLoadFailed(NoxEvent error) {
                if(listener != null) {
                    listener.onRequestFinish(errorEvent(1, "failed"), null);
                }
            }
        });
        nativeContext.loadNativeAd(adSize, placements);
    }

    public void loadTemplateVideo(AdSize adSize, String placementId, final RequestVideoListener listener) {
        if(TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "no placement"), null);
            }
            return;
        }

        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        if(placement == null) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
            }
            return;
        }

        MainContext context = (MainContext) ContextProxy.getDefaultContext();
        // Success converts the VideoAd with toAiadVideo and pairs it with code 0.
        context.loadTemplateVideo(adSize, placement, new OnVideoRequestListener() {
            @Override
            public void onRequestSuccess(VideoAd videoAd) {
                Logger.log("ZentrovaAdFetcherDispatcher", "fetchTemplateVideo---success:::" + videoAd);
                if(listener != null) {
                    listener.onRequestFinish(successEvent(), toAiadVideo(videoAd));
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                // Unlike loadRewardedVideoAd, a failure keeps the loader's own code and message.
                if(listener != null) {
                    listener.onRequestFinish(errorEvent(code, msg), null);
                }
            }
        });
    }

    public void loadMultiTemplateNative(final int nativeLayoutType, AdSize adSize, List<String> placements, final RequestNativeListener listener) {
        if(placements.size() == 0) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "no placement"), null);
            }
            return;
        }

        // Same all-or-nothing rule as loadNativeAds: one unknown id rejects the whole list.
        int invalid = 0;
        for(String placementId : placements) {
            PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
            if(placement == null) {
                invalid++;
            }
        }

        if(invalid > 0) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
            }

            return;
        }

        MainContext context = (MainContext) ContextProxy.getDefaultContext();
        Logger.log("ZentrovaAdFetcherDispatcher", "nativePlacements size:" + placements.size());
        // Wraps the caller's listener only to log the response size. The error event and the list
        // reach the caller unchanged, including a null list.
        context.loadMultiTemplateNative(adSize, placements, nativeLayoutType, new RequestNativeListener() {
            @Override
            public void onRequestFinish(NoxEvent error, List<AiadNative> response) {
                Logger.log("ZentrovaAdFetcherDispatcher", "onRequestFinish===response length:===results size:::" + (response== null ? null : response.size()));
                if(listener != null) {
                    listener.onRequestFinish(error, response);
                }
            }
        });
    }

    public void loadFullScreenVideo(String placementId, final OnVideoLoadListener listener) {
        if(TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onLoadFailed(-1, "no placement");
            }
            return;
        }

        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        // Logs the looked-up placement, which is null for an unknown id, before the check below.
        Logger.log("ZentrovaAdFetcher", "invalid----"+placement+"----placement:"+placementId);
        if(placement == null) {
            if (listener != null) {
                listener.onLoadFailed(-1, "placement not available");
            }

            return;
        }

        MainContext context = (MainContext) ContextProxy.getDefaultContext();
        // The internal OnVideoLoadListener from the ads.listener package is written out in full
        // because the exported type with the same simple name is imported for the parameter.
        // Success converts the VideoAd; failure passes code and message through.
        context.loadFullScreenVideo(placement, new com.talvirio.sdk.ads.listener.OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                if(listener != null) {
                    listener.onLoadSuccess(toAiadVideo(videoAd));
                }
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                if(listener != null) {
                    listener.onLoadFailed(code, msg);
                }
            }
        });
    }

    /**
     * Same validation and result mapping as loadFullScreenVideo, but calls the rewarded loader.
     */
    public void loadRewardedVideo(String placementId, final OnVideoLoadListener listener) {
        if(TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onLoadFailed(-1, "no placement");
            }
            return;
        }

        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        Logger.log("ZentrovaAdFetcher", "invalid----"+placement+"----placement:"+placementId);
        if(placement == null) {
            if (listener != null) {
                listener.onLoadFailed(-1, "placement not available");
            }

            return;
        }

        MainContext context = (MainContext) ContextProxy.getDefaultContext();
        // The same fully qualified internal listener is used as in loadFullScreenVideo.
        context.loadRewardedVideo(placement, new com.talvirio.sdk.ads.listener.OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                if(listener != null) {
                    listener.onLoadSuccess(toAiadVideo(videoAd));
                }
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                if(listener != null) {
                    listener.onLoadFailed(code, msg);
                }
            }
        });
    }

    public void loadTemplateNative(final int nativeLayoutType, AdSize adSize, String placementId, final RequestTemplateNativeListener listener) {
        if(TextUtils.isEmpty(placementId)) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "no placement"), null);
            }
            return;
        }

        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        Logger.log("ZentrovaAdFetcherDispatcher", "invalid----"+placement+"----placement:"+placementId);
        if(placement == null) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
            }

            return;
        }

        MainContext context = (MainContext) ContextProxy.getDefaultContext();
        // The caller's listener goes to MainContext unwrapped, so this method itself produces only
        // the two validation errors above.
        context.loadTemplateNative(adSize, placement, nativeLayoutType, listener);
    }

    /**
     * Code 0 is the success value, the same code init treats as success. No message is set.
     */
    private NoxEvent successEvent() {
        NoxEvent error = new NoxEvent();
        error.setCode(0);

        return error;
    }

    /**
     * Used with code -1 for validation failures, and with code 1 or a code passed through from a
     * loader for load failures.
     */
    private NoxEvent errorEvent(int code, String msg) {
        NoxEvent error = new NoxEvent();
        error.setCode(code);
        error.setMessage(msg);

        return error;
    }

    private List<AiadNative> toAiadNatives(List<NativeAd> source) {
        // A null list gives null rather than an empty list, so the caller receives null as the
        // response.
        if(source == null) {
            return null;
        }

        List<AiadNative> target = new ArrayList<>();

        for(NativeAd ad : source) {
            // Null entries are skipped, so the result can be shorter than the source: [ad1, null,
            // ad2] yields two items.
            if(ad == null) {
                continue;
            }

            AiadNative targetNative = new AiadNative();
            targetNative.setPlacementId(ad.getPlacementId());
            targetNative.setTitle(ad.getTitle());
            // Only the first image URL is kept. With a null or empty list, the image URL is left
            // unset.
            ArrayList<String> imageUrls = ad.getImageUrls();
            if(imageUrls != null && !imageUrls.isEmpty()) {
                targetNative.setImageUrl(imageUrls.get(0));
            }
            targetNative.setIconUrl(ad.getIconUrl());
            targetNative.setDesc(ad.getDesc());
            // A null or empty rating becomes 0f; otherwise the string is parsed, so "4.5" becomes
            // 4.5f.
            targetNative.setRating(TextUtils.isEmpty(ad.getRating()) ? 0f : Float.valueOf(ad.getRating()));
            targetNative.setLinkUrl(ad.getLinkUrl());

            target.add(targetNative);
        }

        return target;
    }

    private AiadVideo toAiadVideo(VideoAd videoAd) {
        // A null VideoAd gives null. When the AdEntity is null, only the placement id is copied
        // and every other field is left unset.
        if(videoAd == null) {
            return null;
        }

        AiadVideo target = new AiadVideo();
        AdEntity entity = videoAd.getEntity();
        target.setPlacementId(videoAd.getPlacementId());
        if(entity != null) {
            // The title comes from the entity's game name and the link from its click-through
            // value.
            target.setTitle(entity.getGameName());
            target.setIconImg(entity.getIconImg());
            target.setIconWidth(entity.getGameIconWidth());
            target.setIconHeight(entity.getGameIconHeight());
            target.setLinkUrl(entity.getClickThrough());
            target.setVideoUrl(entity.getVideoSrc());
            target.setVideoTime(entity.getVideoTime());
            target.setVideoWidth(entity.getVideoWidth());
            target.setVideoHeight(entity.getVideoHeight());
        }

        return target;
    }
}
