// Stand-in for Facebook Audience Network (rewarded video): the adapter never loads one (it reports "third not support"), so none is ever loaded to show.
package com.facebook.ads;

public class RewardedVideoAd {

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Never reached: showRewardedVideo calls it only for a loaded ad.
     */
    public void show() {
    }
}
