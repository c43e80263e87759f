// Stand-in for Facebook Audience Network (native banner ad): a native ad without media, shown through NativeBannerAdView.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
