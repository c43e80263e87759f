// Stand-in for Google Mobile Ads (native ad options): the image orientation the loaded ad's image takes.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static final int ORIENTATION_LANDSCAPE = 2;

    private final int imageOrientation;

    private NativeAdOptions(Builder builder) {
        imageOrientation = builder.imageOrientation;
    }

    public int getImageOrientation() {
        return imageOrientation;
    }

    public static class Builder {

        private int imageOrientation;

        public Builder setImageOrientation(int imageOrientation) {
            this.imageOrientation = imageOrientation;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
