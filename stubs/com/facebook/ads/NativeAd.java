// Stand-in for Facebook Audience Network (native ad): a native ad whose media and icon go into the views it is registered with.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Puts the ad's media and icon into mediaView and iconView and binds the ad to view; clickViews
     * take the ad's clicks.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickViews) {
        mediaView.setImageDrawable(plainDrawable(1200, 627));
        iconView.setImageDrawable(plainDrawable(128, 128));
        registerViews(view, clickViews);
    }
}
