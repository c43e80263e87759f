// Stand-in for Google Mobile Ads (the library's entry point): records the app id and hands out rewarded video ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static String appId;

    /**
     * Records the network app id; the adapter calls this on each init.
     */
    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /**
     * A new rewarded video ad for each call, so each placement keeps its own listener.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
