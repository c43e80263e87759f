// Stand-in for Google Mobile Ads (interstitial): fills for any non-empty ad unit id; show() opens and closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.postToMain(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null)
                        adListener.onAdFailedToLoad(AdRequest.ERROR_INVALID_REQUEST);
                } else {
                    loaded = true;
                    if (adListener != null)
                        adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A loaded ad is shown once: it is opened, watched and closed.
     */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        AdRequest.postToMain(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
