package com.talvirio.sdk.ads.videoplay.media;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.talvirio.sdk.ads.cache.FileDownloadManager;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;

/**
 * The plainest player: a VideoView on the cached video file of the video VideoMediaManager is
 * playing. It reports start when playback starts; finish, then the reward for a rewarded video,
 * when the video completes; and close when the activity finishes, after which the placement is
 * unavailable again. Completion closes the player.
 */
public class VideoPlayerActivity extends Activity {

    private static final String TAG = "VideoPlayerActivity";

    private VideoAd videoAd;

    private boolean rewarded;

    private OnAdapterVideoShowListener showListener;

    private boolean closed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoAd = VideoMediaManager.getInstance().getPlayingVideo();
        rewarded = VideoMediaManager.getInstance().isPlayingRewarded();
        showListener = VideoMediaManager.getInstance().getShowListener();
        if (videoAd == null) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        // The file cached at load time; the remote URL if it is not there.
        String videoUrl = FileDownloadManager.getInstance().getHashedCachedUrl(this, videoAd.getEntity().getVideoSrc());
        Logger.log(TAG, "play---placementId:" + videoAd.getPlacementId() + "---url:" + videoUrl);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.log(TAG, "play error---what:" + what + "---extra:" + extra);
                if (showListener != null) {
                    showListener.onVideoError(2006, AiadMessage.getMsg(VideoPlayerActivity.this, 2006));
                }
                finish();
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
        if (showListener != null) {
            showListener.onVideoStart();
        }
    }

    /**
     * Finish first; a rewarded video then grants the placement's reward amount and posts the
     * server callback (sent only when callbacks are enabled).
     */
    private void onVideoComplete() {
        String placementId = videoAd.getPlacementId();
        if (showListener != null) {
            showListener.onVideoFinish();
        }
        if (rewarded) {
            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
            if (showListener != null && placementEntity != null) {
                showListener.onVideoRewarded(String.valueOf(placementEntity.getRewardAmount()), placementId);
            }
            RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
            rewardedContext.invokeServerCallback(placementId, videoAd);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        close();
    }

    /**
     * Runs once, whichever of finish and onDestroy comes first: close is reported, the show is
     * counted for frequency capping and the placement becomes unavailable.
     */
    private void close() {
        if (closed || videoAd == null) {
            return;
        }
        closed = true;
        String placementId = videoAd.getPlacementId();
        if (showListener != null) {
            showListener.onVideoClose();
        }
        AdPlacementManager.getInstance().increaseFrequency(this, placementId);
        VideoMediaManager.getInstance().setPlacementUnavailable(placementId, rewarded);
    }
}
