// Stand-in for Facebook Audience Network (native ad template): render() gives a plain view holding the ad's texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return NativeAdBase.render(context, nativeAd, type.height);
    }

    /**
     * Template heights in dp.
     */
    public enum Type {
        HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }
}
