// Stand-in for Google Mobile Ads (native ad loader): loads one app-install ad whose texts come from the ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {

    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
    private final AdListener adListener;
    private final NativeAdOptions nativeAdOptions;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        appInstallAdLoadedListener = builder.appInstallAdLoadedListener;
        adListener = builder.adListener;
        nativeAdOptions = builder.nativeAdOptions;
    }

    /**
     * An empty ad unit id fails through the AdListener; any other fills through the app-install
     * listener. The ad reports its impression and clicks to the AdListener once it is shown.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.postToMain(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null)
                        adListener.onAdFailedToLoad(AdRequest.ERROR_INVALID_REQUEST);
                } else if (appInstallAdLoadedListener != null) {
                    int orientation = nativeAdOptions == null ? 0 : nativeAdOptions.getImageOrientation();
                    appInstallAdLoadedListener.onAppInstallAdLoaded(new NativeAppInstallAd(adUnitId, orientation, adListener));
                }
            }
        });
    }

    public static class Builder {

        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
