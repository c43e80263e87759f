package com.talvirio.sdk.ads.videoplay.media;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.cache.FileDownloadManager;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.AdEntity;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.log.ActionLogReporter;
import com.talvirio.sdk.salog.SALogManager;
import com.talvirio.sdk.utils.ImageLoader;

import java.util.List;

/**
 * The plainest player: a VideoView on the cached video file of the video VideoMediaManager is
 * playing. It reports start when playback starts, playing once it is under way; finish, then the
 * reward for a rewarded video, when the video completes; and close when the activity finishes,
 * after which the placement is unavailable again. The ad's impression, its tracking points
 * (creativeView, start, the quartiles, complete, close) and its video events are reported as
 * playback reaches them; a tap on the video or on the end card is a click that opens the ad's
 * link. After the video the end card for the screen's orientation shows until its close control
 * or back closes the player; without an end card completion closes the player.
 */
public class VideoPlayerActivity extends Activity {

    private static final String TAG = "VideoPlayerActivity";

    private static final String[] QUARTILES = {"firstQuartile", "midpoint", "thirdQuartile"};

    private VideoAd videoAd;

    private boolean rewarded;

    private OnAdapterVideoShowListener showListener;

    private boolean closed = false;

    private int quartilesReported = 0;

    private boolean playingReported = false;

    private FrameLayout root;

    private VideoView videoView;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads the playback position four times a second while the video plays.
     */
    private final Runnable progressCheck = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            if (duration > 0) {
                reportProgress(videoView.getCurrentPosition() / (float) duration);
            }
            handler.postDelayed(this, 250);
        }
    };

    /**
     * A tap on the video or the end card: reported as Telnono.adClick does, then the link opens.
     */
    private final View.OnClickListener adClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Telnono.getInstance().adClick(videoAd.getPlacementId());
            if (showListener != null) {
                showListener.onVideoClick();
            }
            rewardedContext().openUrl(videoAd);
        }
    };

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

        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        videoView.setOnClickListener(adClick);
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
        Telnono.getInstance().adImpression(videoAd.getPlacementId());
        ActionLogReporter.getInstance().reportLogs(videoAd.getEntity().getCreativeViewPoint());
        track("start", videoAd.getEntity().getStartPoint());
        if (showListener != null) {
            showListener.onVideoStart();
        }
        handler.postDelayed(progressCheck, 250);
    }

    /**
     * played is the part of the video played so far, 0 to 1. Playing is reported once, with the
     * first progress; each quartile once, as playback passes it.
     */
    private void reportProgress(float played) {
        if (!playingReported && played > 0) {
            playingReported = true;
            if (showListener != null) {
                showListener.onVideoPlaying();
            }
        }
        AdEntity entity = videoAd.getEntity();
        while (quartilesReported < 3 && played >= (quartilesReported + 1) / 4f) {
            List<String> points = quartilesReported == 0 ? entity.getFirstQuartilePoint()
                    : quartilesReported == 1 ? entity.getMidPoint() : entity.getThirdQuartilePoint();
            track(QUARTILES[quartilesReported++], points);
        }
    }

    /**
     * Fires the ad's points of a video event (none when the ad has none) and posts the event.
     */
    private void track(String event, List<String> points) {
        ActionLogReporter.getInstance().reportLogs(points);
        SALogManager.getInstance().trackVideoEvent(videoAd.getPlacementId(), event);
    }

    private RewardedContext rewardedContext() {
        return (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
    }

    /**
     * Finish first; a rewarded video then grants the placement's reward amount and posts the
     * server callback (sent only when callbacks are enabled).
     */
    private void onVideoComplete() {
        handler.removeCallbacks(progressCheck);
        // The whole video has played, whatever the last progress check saw.
        reportProgress(1);
        track("complete", videoAd.getEntity().getCompletePoint());
        String placementId = videoAd.getPlacementId();
        if (showListener != null) {
            showListener.onVideoFinish();
        }
        if (rewarded) {
            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
            if (showListener != null && placementEntity != null) {
                showListener.onVideoRewarded(String.valueOf(placementEntity.getRewardAmount()), placementId);
            }
            rewardedContext().invokeServerCallback(placementId, videoAd);
        }
        if (!showEndCard()) {
            finish();
        }
    }

    /**
     * Shows the cached end card for the screen's orientation (the other one when the ad has only
     * that) in place of the video, with a close control, and fires its creativeView points. False
     * when the ad has no end card.
     */
    private boolean showEndCard() {
        AdEntity entity = videoAd.getEntity();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        boolean landscape = metrics.widthPixels > metrics.heightPixels;
        if (entity.getEndCardSrcLandscape() == null || entity.getEndCardSrcPortrait() == null) {
            landscape = entity.getEndCardSrcLandscape() != null;
        }
        String endCard = landscape ? entity.getEndCardSrcLandscape() : entity.getEndCardSrcPortrait();
        if (endCard == null) {
            return false;
        }
        root.removeAllViews();
        ImageView image = new ImageView(this);
        image.setOnClickListener(adClick);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ImageLoader.with(this).setUrl(FileDownloadManager.getInstance().getHashedCachedUrl(this, endCard)).into(image);
        Button close = new Button(this);
        close.setText(R.string.video_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ActionLogReporter.getInstance().reportLogs(landscape ? entity.getEndCardSrcLandscapeCreatePoint()
                : entity.getEndCardSrcPortraitCreatePoint());
        return true;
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
        handler.removeCallbacks(progressCheck);
        String placementId = videoAd.getPlacementId();
        track("close", videoAd.getEntity().getClosePoint());
        if (showListener != null) {
            showListener.onVideoClose();
        }
        AdPlacementManager.getInstance().increaseFrequency(this, placementId);
        VideoMediaManager.getInstance().setPlacementUnavailable(placementId, rewarded);
    }
}
