// Stand-in for Google Mobile Ads (native ad formats): the image and AdChoices types of a native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /**
     * One image of the ad, held as a drawable.
     */
    public static class Image {

        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    /**
     * AdChoices details; no stand-in ad carries them.
     */
    public static class AdChoicesInfo {
    }
}
