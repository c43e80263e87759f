// Stand-in for Google Mobile Ads (app-install ad view): a FrameLayout that stores its asset views; setNativeAd reports the impression and makes the assets clickable.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In this stub setNativeAd reports the impression on the next main-thread turn whether or not the
 * view is shown, while Google Mobile Ads counts an impression only once the ad view is on screen.
 */
public class NativeAppInstallAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View imageView;
    private View mediaView;
    private View starRatingView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    /**
     * Binds the ad: a click on any stored asset view is the ad's click, and the impression is
     * reported on the main thread.
     */
    public void setNativeAd(final NativeAppInstallAd nativeAd) {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.recordClick();
            }
        };
        View[] assetViews = {headlineView, bodyView, callToActionView, iconView, imageView, mediaView, starRatingView};
        for (View assetView : assetViews) {
            if (assetView != null)
                assetView.setOnClickListener(clickListener);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAd.recordImpression();
            }
        });
    }
}
