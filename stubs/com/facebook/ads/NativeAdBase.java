// Stand-in for Facebook Audience Network (native ads): what NativeAd and NativeBannerAd share; plain texts derived from the placement id.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {

    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;
    private final List<View> clickableViews = new ArrayList<>();

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * An empty placement id fails; any other fills.
     */
    public void loadAd() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (adListener != null)
                        adListener.onError(NativeAdBase.this, AdError.NO_FILL);
                } else {
                    loaded = true;
                    if (adListener != null)
                        adListener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /**
     * An ad that has not loaded is not valid.
     */
    @Override
    public boolean isAdInvalidated() {
        return !loaded;
    }

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdHeadline() {
        return "Headline " + placementId;
    }

    public String getAdBodyText() {
        return "Body " + placementId;
    }

    public String getAdSocialContext() {
        return "Social context " + placementId;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Install " + placementId;
    }

    public boolean hasCallToAction() {
        return !TextUtils.isEmpty(getAdCallToAction());
    }

    public String getAdLinkDescription() {
        return "Link description " + placementId;
    }

    public String getAdChoicesText() {
        return "AdChoices";
    }

    /**
     * The stand-in ads carry no image urls or links.
     */
    public String getAdChoicesImageUrl() {
        return null;
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    public Image getAdChoicesIcon() {
        return new Image(16, 16);
    }

    /**
     * Stops the views bound by the last registration from counting as clicks on this ad.
     */
    public void unregisterView() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }

    /**
     * Binds the ad to a shown view: a click on any of clickViews is the ad's click, and the
     * impression is reported on the main thread.
     */
    void registerViews(View view, List<View> clickViews) {
        unregisterView();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null)
                    adListener.onAdClicked(NativeAdBase.this);
            }
        };
        for (View clickView : clickViews) {
            clickView.setOnClickListener(clickListener);
            clickableViews.add(clickView);
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onLoggingImpression(NativeAdBase.this);
            }
        });
    }

    /**
     * A flat colour of the given size, the colour fixed for the placement id.
     */
    Drawable plainDrawable(int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF000000 | (placementId.hashCode() & 0xFFFFFF));
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * The view NativeAdView and NativeBannerAdView render: icon, advertiser name, body and call to
     * action stacked at the given height, all of them clickable.
     */
    static View render(Context context, NativeAdBase ad, int heightDp) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int height = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        AdIconView iconView = new AdIconView(context);
        iconView.setImageDrawable(ad.plainDrawable(128, 128));
        TextView advertiserView = new TextView(context);
        advertiserView.setText(ad.getAdvertiserName());
        TextView bodyView = new TextView(context);
        bodyView.setText(ad.getAdBodyText());
        TextView callToActionView = new TextView(context);
        callToActionView.setText(ad.getAdCallToAction());

        List<View> clickViews = new ArrayList<>();
        clickViews.add(iconView);
        clickViews.add(advertiserView);
        clickViews.add(bodyView);
        clickViews.add(callToActionView);
        for (View view : clickViews) {
            layout.addView(view);
        }
        ad.registerViews(layout, clickViews);
        return layout;
    }

    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * An image's size in pixels.
     */
    public static class Image {

        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
