// Stand-in for Google Mobile Ads (app-install native ad): plain texts derived from the ad unit id, a plain icon and image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.GradientDrawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {

    private final String adUnitId;
    private final int imageOrientation;
    private final AdListener adListener;
    private final VideoController videoController = new VideoController();

    /**
     * Built by AdLoader; adListener is the loader's listener, which hears the ad's impression and
     * clicks.
     */
    public NativeAppInstallAd(String adUnitId, int imageOrientation, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.imageOrientation = imageOrientation;
        this.adListener = adListener;
    }

    public CharSequence getHeadline() {
        return "Headline " + adUnitId;
    }

    public CharSequence getBody() {
        return "Body " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Install " + adUnitId;
    }

    /**
     * A rating from 3.0 to 5.0 in half stars, fixed for the ad unit id.
     */
    public Double getStarRating() {
        return 3.0 + Math.abs(adUnitId.hashCode() % 5) / 2.0;
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image(plainDrawable(128, 128));
    }

    /**
     * One image, landscape when the loader asked for landscape, square otherwise.
     */
    public List<NativeAd.Image> getImages() {
        List<NativeAd.Image> images = new ArrayList<>();
        if (imageOrientation == NativeAdOptions.ORIENTATION_LANDSCAPE) {
            images.add(new NativeAd.Image(plainDrawable(1200, 627)));
        } else {
            images.add(new NativeAd.Image(plainDrawable(627, 627)));
        }
        return images;
    }

    public NativeAd.AdChoicesInfo getAdChoicesInfo() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    void recordImpression() {
        if (adListener != null)
            adListener.onAdImpression();
    }

    void recordClick() {
        if (adListener != null)
            adListener.onAdClicked();
    }

    /**
     * A flat colour of the given size, the colour fixed for the ad unit id.
     */
    private GradientDrawable plainDrawable(int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF000000 | (adUnitId.hashCode() & 0xFFFFFF));
        drawable.setSize(width, height);
        return drawable;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }
}
