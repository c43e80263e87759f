/*
 * Drives full-screen video ads the same way RewardVideoHandler drives rewarded ones: setListener
 * wraps a NoxVideoAdListener in load and show proxies, and loading, the availability check and
 * showing each run their SDK call on the current activity's UI thread. Load and show return at
 * once and report through the proxies, while isFullScreenVideoAvailable blocks its caller until
 * the UI thread has answered.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;

import java.util.concurrent.CountDownLatch;

/**
 * 视频广告JavaHandler
 */
public class VideoHandler {
    private final Object mLock = new Object();

    private String fullScreenPlacement;

    private NoxVideoAdListener videoAdListener;

    private OnVideoLoadListener loadListener;

    private OnVideoShowListener showListener;

    /**
     * 视频广告的回调接口
     */
    public void setListener(NoxVideoAdListener listener) {
        this.videoAdListener = listener;
        // Passing null keeps the old proxies, so callbacks still reach the earlier listener. Until
        // a non-null listener is set, load and show do nothing.
        if (this.videoAdListener != null) {
            loadListener = new OnVideoLoadListenerProxy(videoAdListener);
            showListener = new OnVideoShowListenerProxy(videoAdListener);
        }
    }

    /**
     * 加载视频广告
     */
    public void loadFullScreenVideo(final String placementId) {
        if (placementId != null) {
            fullScreenPlacement = placementId;
        } else {
            return;
        }
        // The runnable loads this call's placement, whatever later calls store in the field.
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // Requests a new ad only when none is ready for this placement, and only once
                    // a listener exists to receive the result.
                    if (!Telnono.getInstance().isFullScreenVideoAvailable(placementId) && loadListener != null) {
                        TelnonoAdFetcher.build().fetchFullScreenVideo(placementId, loadListener);
                    }
                }
            }
        });
    }

    /**
     * 判断视频广告是否可用
     */
    public boolean isFullScreenVideoAvailable(final String placementId) {
        if (placementId == null) {
            return false;
        }
        fullScreenPlacement = placementId;
        // a fresh latch and result per call, so every call waits for and returns its own UI-thread
        // check
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] videoAvailable = new boolean[1];

        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoAvailable[0] = Telnono.getInstance().isFullScreenVideoAvailable(placementId);
                latch.countDown();
            }
        });
        try {
            // On the UI thread, runOnUiThread runs the check at once, so this wait returns
            // immediately. An interrupted wait returns false unless the check already finished.
            latch.await();
        } catch (InterruptedException e) {
        }

        return videoAvailable[0];
    }

    /**
     * 显示视频广告
     */
    public void showFullScreenVideo(final String placementId) {
        if (placementId == null) {
            return;
        }
        fullScreenPlacement = placementId;
        Runnable rawRunnable = new Runnable() {
            @Override
            public void run() {
                // Availability is tested again when the runnable runs, so a show request with no
                // ready ad produces no SDK call and no callback.
                if (Telnono.getInstance().isFullScreenVideoAvailable(placementId) && showListener != null) {
                    Telnono.getInstance().showFullScreenVideo(placementId, showListener);
                }
            }
        };
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(rawRunnable);
    }
}
