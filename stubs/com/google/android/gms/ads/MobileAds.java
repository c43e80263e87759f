// Stand-in for Google Mobile Ads (the library's entry point): records the app id and hands out the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static String appId;
    private static RewardedVideoAd rewardedVideoAd;

    /**
     * Records the network app id; the adapter calls this on each init.
     */
    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /**
     * The one rewarded video ad of the app: every call returns the same instance, which holds one
     * ad and one listener at a time.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null)
            rewardedVideoAd = new RewardedVideoAd(context);
        return rewardedVideoAd;
    }
}
