/*
 * Drives rewarded-video ads for Unity: setListener wraps one NoxRewardVideoAdListener in load and
 * show proxies, and the load, availability and show methods each post their SDK call to the
 * current activity's UI thread. Loading and showing return at once and report through the proxies,
 * while the availability check blocks its caller until the UI thread answers.
 */
package com.telnono.noxmobiunityplugin;

import android.app.Activity;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

import java.util.concurrent.CountDownLatch;

/**
 * 激励视频广告JavaHandler
 */
public class RewardVideoHandler {

    /**
     * Held around the check-then-fetch in loadRewardVideo's runnable, so the availability test and
     * the fetch happen as one step.
     */
    private final Object mLock = new Object();

    private String fullScreenPlacement;

    private NoxRewardVideoAdListener rewardVideoAdListener;

    private OnVideoLoadListener loadListener;

    private OnRewardedVideoShowListener showListener;

    /**
     * 设置激励视频广告的回调接口
     */
    public void setListener(NoxRewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
        // Passing null leaves the earlier proxies in place, so SDK callbacks keep going to the
        // previously set listener.
        if (this.rewardVideoAdListener != null) {
            loadListener = new OnRewardVideoLoadListenerProxy(rewardVideoAdListener);
            showListener = new OnRewardVideoShowListenerProxy(rewardVideoAdListener);
        }
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardVideo(final String placementId) {
        if (placementId == null) {
            return;
        }
        // The posted runnable uses this call's placement, whatever later calls store here.
        fullScreenPlacement = placementId;
        Activity activity = TelnonoSDKUnityPlugin.getCurrentActivity();
        if(activity !=null){
            TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mLock) {
                        // Fetches only when no ad is ready for this placement, so repeated load
                        // calls for an already loaded placement start no new request.
                        if (!Telnono.getInstance().isRewardVideoAvailable(placementId) && loadListener != null) {
                            TelnonoAdFetcher.build().fetchRewardedVideo(placementId, loadListener);
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断激励视频广告是否可用
     */
    public boolean isRewardVideoAvailable(final String placementId) {
        if (placementId == null) {
            return false;
        }
        fullScreenPlacement = placementId;
        // a fresh latch and result per call, so every call waits for and returns its own UI-thread
        // check
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] rewardVideoAvailable = new boolean[1];
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardVideoAvailable[0] = Telnono.getInstance().isRewardVideoAvailable(placementId);
                latch.countDown();
            }
        });
        try {
            // On the UI thread, runOnUiThread runs the check inline, so the count is already zero
            // here. If the wait is interrupted, the method returns false unless the check already
            // ran.
            latch.await();
        } catch (InterruptedException e) {
        }
        return rewardVideoAvailable[0];
    }

    /**
     * 显示激励视频广告
     */
    public void showRewardVideo(final String placementId) {
        if (placementId == null) {
            return;
        }
        fullScreenPlacement = placementId;
        Runnable rawRunnable = new Runnable() {
            @Override
            public void run() {
                // Availability is re-checked when the runnable runs. With no ready ad, or no
                // listener set yet, the show request is dropped without any callback.
                if (Telnono.getInstance().isRewardVideoAvailable(placementId) && showListener != null) {
                    Telnono.getInstance().showRewardedVideo(placementId, showListener);
                }
            }
        };
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(rawRunnable);
    }
}
