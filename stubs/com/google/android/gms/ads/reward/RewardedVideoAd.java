// Stand-in for Google Mobile Ads (rewarded video): fills for any non-empty ad unit id; show() plays the video to the end and rewards it.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /**
     * Error code given to onRewardedVideoAdFailedToLoad when the ad unit id is empty.
     */
    private static final int ERROR_INVALID_REQUEST = 1;

    /**
     * One reward unit for each video watched to the end.
     */
    private static final int REWARD_AMOUNT = 1;

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null)
                        listener.onRewardedVideoAdFailedToLoad(ERROR_INVALID_REQUEST);
                } else {
                    loaded = true;
                    if (listener != null)
                        listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A loaded video is shown once and watched to the end: opened, started, completed, rewarded,
     * closed.
     */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem(REWARD_AMOUNT));
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
