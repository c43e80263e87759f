// Stand-in for Facebook Audience Network (native banner template): render() gives a plain view holding the ad's texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return NativeAdBase.render(context, nativeBannerAd, type.height);
    }

    /**
     * Template heights in dp.
     */
    public enum Type {
        HEIGHT_100(100);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }
}
