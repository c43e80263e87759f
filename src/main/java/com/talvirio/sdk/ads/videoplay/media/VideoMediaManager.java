package com.talvirio.sdk.ads.videoplay.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the SDK's own (Telnono) videos in VideoPlayerActivity. One video plays at a time: a new
 * play replaces the video, its kind and, through setShowListener, the listener the player reports
 * to.
 */
public class VideoMediaManager {

    private static final String TAG = "VideoMediaManager";

    private static VideoMediaManager instance;

    private List<OnVideoPlacementAvailableListener> availableListeners = new ArrayList<>();

    private OnAdapterVideoShowListener showListener;

    private VideoAd playingVideo;

    private boolean playingRewarded;

    public static VideoMediaManager getInstance() {
        if (instance == null) {
            instance = new VideoMediaManager();
        }
        return instance;
    }

    public void addPlacementAvailableListener(OnVideoPlacementAvailableListener listener) {
        availableListeners.add(listener);
    }

    public void setShowListener(OnAdapterVideoShowListener showListener) {
        this.showListener = showListener;
    }

    public OnAdapterVideoShowListener getShowListener() {
        return showListener;
    }

    public VideoAd getPlayingVideo() {
        return playingVideo;
    }

    public boolean isPlayingRewarded() {
        return playingRewarded;
    }

    public void playRewardedVideo(Context context, VideoAd videoAd) {
        play(context, videoAd, true);
    }

    public void playFullScreenVideo(Context context, VideoAd videoAd) {
        play(context, videoAd, false);
    }

    private void play(Context context, VideoAd videoAd, boolean rewarded) {
        Logger.log(TAG, "play---placementId:" + videoAd.getPlacementId() + "---rewarded:" + rewarded);
        this.playingVideo = videoAd;
        this.playingRewarded = rewarded;
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // A context that is not an Activity (the application) can start one only in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Called by the player once it has closed: the played ad is used up, so its placement is
     * not ready any more until the next load, and every listener is told it is unavailable.
     */
    public void setPlacementUnavailable(String placementId, boolean rewarded) {
        if (rewarded) {
            AdPlacementManager.getInstance().setRewardedState(placementId, 0);
        } else {
            AdPlacementManager.getInstance().setVideoState(placementId, 0);
        }
        for (OnVideoPlacementAvailableListener listener : availableListeners) {
            listener.onVideoPlacementAvailableListener(placementId, false);
        }
    }
}
