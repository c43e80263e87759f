package com.talvirio.sdk.ads.videoplay.web;

import android.content.Context;

import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the SDK's own (Telnono) rewarded and full-screen videos: RewardedContext requests the ad
 * and caches its video and end cards, and a placement whose files are cached is reported as
 * available to every registered listener. Playing is VideoMediaManager's job.
 */
public class WebVideoController {

    private static final String TAG = "WebVideoController";

    private static WebVideoController instance;

    /**
     * Every listener added is kept and told of each change, in the order they were added.
     */
    private List<OnVideoPlacementAvailableListener> availableListeners = new ArrayList<>();

    private AbstractAdapter rewardedAdapter;

    private Context rewardedContext;

    private AbstractAdapter fullScreenAdapter;

    private Context fullScreenContext;

    public static WebVideoController getInstance() {
        if (instance == null) {
            instance = new WebVideoController();
        }
        return instance;
    }

    public void addPlacementAvailableListener(OnVideoPlacementAvailableListener listener) {
        availableListeners.add(listener);
    }

    public void setRewardedAdapter(AbstractAdapter rewardedAdapter) {
        this.rewardedAdapter = rewardedAdapter;
    }

    public void setRewardedContext(Context rewardedContext) {
        this.rewardedContext = rewardedContext;
    }

    public void setFullScreenAdapter(AbstractAdapter fullScreenAdapter) {
        this.fullScreenAdapter = fullScreenAdapter;
    }

    public void setFullScreenContext(Context fullScreenContext) {
        this.fullScreenContext = fullScreenContext;
    }

    /**
     * The player is a plain VideoView on the cached file, so nothing has to be prepared first:
     * init reports success at once, under the name of the rewarded adapter set before it.
     */
    public void init() {
        RewardedContext noxRewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        noxRewardedContext.deliveryRewardedVideoInitSuccess(rewardedAdapter == null ? null : rewardedAdapter.getAdapterName());
    }

    public void loadRewarded(String placementId, OnVideoLoadListener loadListener) {
        Logger.log(TAG, "loadRewarded---placementId:" + placementId);
        load(placementId, loadListener);
    }

    public void loadFullScreen(String placementId, OnVideoLoadListener loadListener) {
        Logger.log(TAG, "loadFullScreen---placementId:" + placementId);
        load(placementId, loadListener);
    }

    /**
     * One request per call, without automatic retry, and with the video and end cards cached
     * before success is reported. The loader stores the ad by its type and sets the placement's
     * state; here the placement is then reported available. A failure is only passed on.
     */
    private void load(final String placementId, final OnVideoLoadListener loadListener) {
        RewardedContext noxRewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        noxRewardedContext.setAdLoadListener(placementId, new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {
                Logger.log(TAG, "load success---placementId:" + placementId);
                notifyPlacementAvailable(placementId, true);
                if (loadListener != null) {
                    loadListener.onLoadSuccess(videoAd);
                }
            }

            @Override
            public void loadFailed(int code, String msg) {
                Logger.log(TAG, "load failed---placementId:" + placementId + "---code:" + code);
                if (loadListener != null) {
                    loadListener.onLoadFailed(code, msg);
                }
            }
        });
        noxRewardedContext.loadAdDetail(placementId, false, true);
    }

    private void notifyPlacementAvailable(String placementId, boolean available) {
        for (OnVideoPlacementAvailableListener listener : availableListeners) {
            listener.onVideoPlacementAvailableListener(placementId, available);
        }
    }

    /**
     * True when any rewarded placement has its files cached and has not been played since.
     */
    public boolean isRewardedVideoReady() {
        for (PlacementEntity placementEntity : AdPlacementManager.getInstance().getRewardedVideoPlacements()) {
            if (AdPlacementManager.getInstance().isRewardedPlacementReady(placementEntity.getPlacementId())) {
                return true;
            }
        }
        return false;
    }
}
