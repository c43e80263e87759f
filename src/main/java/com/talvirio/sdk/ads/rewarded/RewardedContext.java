/*
 * Serves as the context for rewarded and full-screen video. It wires adapters and init listeners
 * into WebVideoController, starts loads through RewardedAdLoader, plays stored ads through
 * VideoMediaManager and sends server callbacks through its own RewardedRequester. Load results
 * come back through adLoadSuccess and adLoadFailed, which fan out to a per-placement listener and
 * to one state listener chosen by ad type 3 or 1. An ad must be loaded and stored in
 * AdPlacementManager before a show call can find it; otherwise the show listener gets error 2008.
 * Server callbacks are sent only after setCallbackSupport(true, ...).
 */
package com.talvirio.sdk.ads.rewarded;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.init.InitContext;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.listener.OnRewardedVideoInitListener;
import com.talvirio.sdk.ads.listener.OnVideoInitListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.videoplay.media.VideoMediaManager;
import com.talvirio.sdk.ads.videoplay.web.WebVideoController;
import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.response.ApiResponse;
import com.talvirio.sdk.common.util.AdClickOpener;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKCallBackRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.ActionLogReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RewardedContext extends BaseContext {

    private static final String TAG = "RewardedContext";

    public RewardedContext(BaseContext pContext, Context context) {
        super(pContext, context);
    }


    private InitContext initContext = (InitContext) ContextProxy.getNoxContext("aiad_init_context");

    /**
     * Field initializers run after the BaseContext constructor returns, so this requester receives
     * the object once super has finished. It is used only for server callbacks, while ad loads go
     * through each loader's own requester.
     */
    private RewardedRequester rewardedRequester = new RewardedRequester(this);


    /**
     * The same listener is added to both WebVideoController and VideoMediaManager.
     */
    public void registerVideoPlacementAvailable(OnVideoPlacementAvailableListener listener) {
        WebVideoController.getInstance().addPlacementAvailableListener(listener);
        VideoMediaManager.getInstance().addPlacementAvailableListener(listener);
    }


    //load video

    public void initRewardedVideo(AbstractAdapter adapter, OnRewardedVideoInitListener rewardedVideoInitListener) {
        // The listener is kept so deliveryRewardedVideoInitSuccess can call it later; a second
        // init call replaces it.
        this.rewardedVideoInitListener = rewardedVideoInitListener;
        WebVideoController.getInstance().setRewardedAdapter(adapter);
        WebVideoController.getInstance().setRewardedContext(context);
        WebVideoController.getInstance().init();
    }

    public void initFullScreenVideo(AbstractAdapter adapter, OnVideoInitListener videoInitListener) {
        this.videoInitListener = videoInitListener;
        WebVideoController.getInstance().setFullScreenAdapter(adapter);
        WebVideoController.getInstance().setFullScreenContext(context);
        WebVideoController.getInstance().init();
    }

    /**
     * Adapter and context are set again on every load, so on the shared WebVideoController the
     * most recent call wins.
     */
    public void loadFullScreenAd(String pid, AbstractAdapter adapter, OnVideoLoadListener loadListener) {
        WebVideoController.getInstance().setFullScreenAdapter(adapter);
        WebVideoController.getInstance().setFullScreenContext(context);
        WebVideoController.getInstance().loadFullScreen(pid, loadListener);
    }

    public void loadRewardedVideoAd(String pid, AbstractAdapter adapter, OnVideoLoadListener loadListener) {
        WebVideoController.getInstance().setRewardedAdapter(adapter);
        WebVideoController.getInstance().setRewardedContext(context);
        WebVideoController.getInstance().loadRewarded(pid, loadListener);
    }

    //    video load and show

    private OnRewardedVideoInitListener rewardedVideoInitListener;

    private OnVideoInitListener videoInitListener;

    /**
     * adapterName is not used. Nothing happens if initRewardedVideo has not stored a listener.
     */
    public void deliveryRewardedVideoInitSuccess(String adapterName) {
        if (this.rewardedVideoInitListener != null) {
            this.rewardedVideoInitListener.onInitSuccess();
        }
    }

    /**
     * The answer comes from WebVideoController, not from the sources AdPlacementManager holds for
     * showRewardedVideo.
     */
    public boolean isRewardedVideoAvailable() {
        return WebVideoController.getInstance().isRewardedVideoReady();
    }


    public void showRewardedVideo(String pid, OnAdapterVideoShowListener showListener) {

        Logger.log(TAG,"showRewardedVideo");

        VideoAd entity = AdPlacementManager.getInstance().getCurrentRewardVideoPlacementSource(pid);
        // With no stored source, error 2008 is sent to the show listener, if there is one, with
        // its text from AiadMessage.
        if (entity == null) {
            if (showListener != null) {
                showListener.onVideoError(2008, AiadMessage
                        .getMsg(context, 2008));
            }
        } else {
            // The show listener is set before playback starts, so it is in place for whatever
            // playRewardedVideo reports.
            VideoMediaManager.getInstance().setShowListener(showListener);
            VideoMediaManager.getInstance().playRewardedVideo(context, entity);
        }
    }

    public void showFullScreenVideo(String pid, OnAdapterVideoShowListener showListener) {

        // Same flow as showRewardedVideo, but it reads the full-screen source and plays through
        // playFullScreenVideo.
        VideoAd entity = AdPlacementManager.getInstance().getCurrentVideoPlacementSource(pid);
        if (entity == null) {
            if (showListener != null) {
                showListener.onVideoError(2008, AiadMessage
                        .getMsg(context, 2008));
            }
        } else {
            VideoMediaManager.getInstance().setShowListener(showListener);
            VideoMediaManager.getInstance().playFullScreenVideo(context, entity);
        }
    }

    /**
     * Loads every cached rewarded placement with one shared loader, with auto-retry and file
     * caching on. The listener ignores results, so adLoadSuccess and adLoadFailed are not called,
     * and outcomes show only in the state AdPlacementManager keeps.
     */
    public void loadRewardDetail() {
        List<PlacementEntity> placementEntities = AdPlacementManager.getInstance()
                .getCacheRewardedVideoPlacement("Telnono");
        // A null list skips loading; an empty list creates a loader but sends nothing.
        if (placementEntities != null) {
            RewardedAdLoader rewardAdLoader = new RewardedAdLoader(parentContext, this);
            rewardAdLoader.setAdLoadListener(new AdLoadListener() {
                @Override
                public void loadSuccess(VideoAd protocolModel) {

                }

                @Override
                public void loadFailed(int code, String msg) {

                }
            });
            for (int i = 0; i < placementEntities.size(); i++) {
                rewardAdLoader.load(placementEntities.get(i).getPlacementId(), true, true);
            }
        }
    }

    /**
     * Same as loadRewardDetail but for full-screen placements. The loader stores each result by
     * the adType the server returns, not by which list the placement came from.
     */
    public void loadVideoDetail() {
        List<PlacementEntity> placementEntities = AdPlacementManager.getInstance()
                .getCacheVideoPlacement("Telnono");
        if (placementEntities != null) {
            RewardedAdLoader rewardAdLoader = new RewardedAdLoader(parentContext, this);
            rewardAdLoader.setAdLoadListener(new AdLoadListener() {
                @Override
                public void loadSuccess(VideoAd protocolModel) {

                }

                @Override
                public void loadFailed(int code, String msg) {

                }
            });
            for (int i = 0; i < placementEntities.size(); i++) {
                rewardAdLoader.load(placementEntities.get(i).getPlacementId(), true, true);
            }
        }
    }

    /**
     * Loads one placement and routes its results into adLoadSuccess and adLoadFailed. A failure
     * for a placement AdPlacementManager does not know is dropped, so neither the per-placement
     * listener nor the state listeners hear it.
     */
    public void loadAdDetail(final String placementId, boolean isAutoRetry, boolean hasCache) {

        RewardedAdLoader rewardAdLoader = new RewardedAdLoader(parentContext, this);
        rewardAdLoader.setAdLoadListener(new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd protocolModel) {
                // The loader set the VideoAd's placement id from the requested placement, so it
                // matches placementId.
                if (protocolModel != null) {
                    adLoadSuccess(protocolModel.getPlacementId(), protocolModel);
                }
            }

            @Override
            public void loadFailed(int code, String msg) {
                PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
                if (placementEntity != null) {
                    adLoadFailed(placementId, placementEntity.getAdType(), code, msg);
                }
            }
        });
        rewardAdLoader.load(placementId, isAutoRetry, hasCache);
    }

    /**
     * Same as the other loadAdDetail, but it forwards the size so the request carries width and
     * height.
     */
    public void loadAdDetail(AdSize size, final String placementId, boolean isAutoRetry, boolean hasCache) {
        Logger.log(TAG,"loadRewardDetail----placementId:" + placementId);

        RewardedAdLoader rewardAdLoader = new RewardedAdLoader(parentContext, this);

        rewardAdLoader.setAdLoadListener(new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd protocolModel) {
                if (protocolModel != null) {
                    adLoadSuccess(protocolModel.getPlacementId(), protocolModel);
                }
            }

            @Override
            public void loadFailed(int code, String msg) {
                PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
                if (placementEntity != null) {
                    adLoadFailed(placementId, placementEntity.getAdType(), code, msg);
                }

            }
        });
        rewardAdLoader.load(size, placementId, isAutoRetry, hasCache);
    }


    /**
     * Holds one listener per placement id; a later setAdLoadListener for the same id replaces the
     * earlier one.
     */
    private Map<String, AdLoadListener> adLoadListeners = new HashMap<>();

    public void setAdLoadListener(String placementId, AdLoadListener listener) {
        adLoadListeners.put(placementId, listener);
    }

    /**
     * Receives the type-3 results of every placement, not just one.
     */
    private AdLoadListener adRewardStateListener;

    private AdLoadListener adVideoStateListener;

    public void setRewardAdLoadStateListener(AdLoadListener listener) {
        this.adRewardStateListener = listener;
    }

    public void setVideoAdLoadStateListener(AdLoadListener listener) {
        this.adVideoStateListener = listener;
    }


    //load success callback
    public void adLoadSuccess(String placementId, VideoAd protocolModel) {
        //call back listener
        if (protocolModel != null) {
            if (adLoadListeners.get(placementId) != null) {
                adLoadListeners.get(placementId).loadSuccess(protocolModel);
            }
            // Type 3 goes to the rewarded state listener and type 1 to the full-screen one. Any
            // other type, or a placement AdPlacementManager does not know, reaches only the
            // per-placement listener.
            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(protocolModel.getPlacementId());
            // -1 matches neither branch below.
            int adType = placementEntity == null ? -1 : placementEntity.getAdType();

            // 3: rewarded video, 1: full screen video
            if (adType == 3) {
                if (adRewardStateListener != null) {
                    adRewardStateListener.loadSuccess(protocolModel);
                }
            } else if (adType == 1) {
                if (adVideoStateListener != null) {
                    adVideoStateListener.loadSuccess(protocolModel);
                }
            }
        }
    }

    /**
     * placementId is the key into adLoadListeners. adType uses the same 3/1 codes as adLoadSuccess.
     */
    public void adLoadFailed(String placementId, int adType, int code, String msg) {
        //load failed
        if (adLoadListeners.get(placementId) != null) {
            adLoadListeners.get(placementId).loadFailed(code, msg);
        }
        // Here adType is taken as given rather than looked up, so a type other than 3 or 1 reaches
        // only the per-placement listener.
        if (adType == 3) {
            if (adRewardStateListener != null) {
                adRewardStateListener.loadFailed(code, msg);
            }

        } else if (adType == 1) {
            if (adVideoStateListener != null) {
                adVideoStateListener.loadFailed(code, msg);
            }
        }
    }


    private boolean isSupportLoad = true;
    private boolean isCallbackSupport = false;
    private String userId = null;

    /**
     * Must be called with true before invokeServerCallback sends anything. userId is sent as
     * given, null included.
     */
    public void setCallbackSupport(boolean callbackSupport, String userId) {
        this.isCallbackSupport = callbackSupport;
        this.userId = userId;
    }

    public void invokeServerCallback(final String placementId) {
        invokeServerCallback(placementId, null);
    }

    /**
     * Builds a callback request from app key, token, placement, transaction id, userId and an
     * action-log entry, then sends it. Both response outcomes are ignored.
     */
    public void invokeServerCallback(final String placementId, VideoAd protocolModel) {

        Logger.log(TAG,"invokeServerCallback----isCallbackSupport:" + isCallbackSupport);
        if (!this.isCallbackSupport) {
            return;
        }
        SDKCallBackRequestEntity requestEntity = new SDKCallBackRequestEntity();
        requestEntity.setAppkey(getAppInfo().getAppkey());
        requestEntity.setToken(getAppInfo().getToken());
        requestEntity.setPlacementId(placementId);
        // The transaction id is the impression id when present; otherwise it is a fresh random
        // UUID, so calls without a model get a new id every time.
        if (protocolModel != null && !TextUtils.isEmpty(protocolModel.getImpId())) {
            requestEntity.setTransId(protocolModel.getImpId());
        } else {
            requestEntity.setTransId(UUID.randomUUID().toString());
        }

        requestEntity.setUserId(userId);
        // Reached with protocolModel null when the call comes through the one-argument overload.
        requestEntity.setSdkActionLogRequestEntity(ActionLogReporter
                .getInstance().buildVideoRequest(protocolModel));

        rewardedRequester.sendCallbackRequest(requestEntity, new ResponseCallback<SDKResponseEntity>() {
            @Override
            public void onSuccess(ApiResponse<SDKResponseEntity> response) {
            }

            @Override
            public void onFailure(ApiResponse<SDKResponseEntity> errorResponse) {
            }
        });
    }

    public void openUrl(VideoAd protocolModel) {
        // Opens the click target for the model's placement, so protocolModel must be non-null.
        // Success and failure are both ignored.
        AdClickOpener.open(getContext(), protocolModel.getPlacementId(), new OnAdClickOpenListener() {
            @Override
            public void openFailed(int errorCode, String msg) {

            }

            @Override
            public void openSuccess() {

            }
        });
    }
}
