/*
 * Shows a banner ad inside a NoxBannerView. load reads the current BannerAd that
 * AdPlacementManager keeps for the placement, fetches its image through ImageLoader, and on
 * success replaces the view's content with one full-size ImageView. That ImageView reports clicks
 * and, once per ad not yet marked shown, an impression. createBanner must run before load, because
 * the image callback writes into the ImageView that createBanner creates. Results go to the
 * optional AdBannerListener, and BannerRefreshManager schedules a refresh on a first visible
 * impression and cancels it when the banner is not on screen.
 */
package com.talvirio.sdk.ads.banner.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.banner.BannerRefreshManager;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.common.util.AdClickOpener;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.utils.ImageLoader;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * binding NoxBannerView to ui inside
 * @see com.talvirio.sdk.ads.banner.ui.NoxBannerView
 */
public class NoxBanner {
    private static String TAG = "NoxBanner";
    private AdBannerListener listener;
    private NoxBannerView bannerView;
    private ImageView imageView;
    private String placementId;
    private Context context;

    /**
     * The context is read once from the banner view here and is later passed to AdClickOpener when
     * the banner is clicked.
     */
    public NoxBanner( String placementId, NoxBannerView bannerView) {
        this.bannerView = bannerView;
        this.placementId = placementId;
        this.context = bannerView.getContext();
    }
    public void setBannerListener(AdBannerListener listener) {
        this.listener = listener;

    }
    public void createBanner(){
        imageView = new ImageView(bannerView.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    /**
     * Only clickability is turned off and the click listener stays in place; each successful load
     * sets the view clickable again, so this call has to be repeated after a load to keep clicks
     * off.
     */
    public void cancelClick() {
        if (imageView != null) {
            imageView.setClickable(false);
        }
    }

    /**
     * Both failure paths report code -1; a missing ad or an empty image URL gives "no fill"
     * without any image request being made.
     */
    public void load() {
        BannerAd bannerAdSource = AdPlacementManager.getInstance().getCurrentBannerPlacementSource(placementId);

        if (bannerAdSource != null && !TextUtils.isEmpty(bannerAdSource.getImgUrl())) {
            ImageLoader.with(bannerView.getContext()).setUrl(bannerAdSource.getImgUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Logger.debug(TAG,"bannerView show???"+bannerView.isShown()+bannerView.getGlobalVisibleRect(new Rect()));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                        imageView.setImageDrawable(resource);
                        // Clearing the container first means repeated loads leave only the newest
                        // image in the banner rather than stacking images.
                        bannerView.removeAllViews();
                        bannerView.addView(imageView, layoutParams);
                        imageView.setClickable(true);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onAdClick();
                                }
                                AdClickOpener.open(context, placementId, null);
                                Telnono.getInstance().adClick(placementId);
                            }
                        });
                        // An impression is counted only when the view is shown on screen and
                        // AdPlacementManager has not yet marked this ad as shown; an ad that is
                        // visible and already marked shown gets neither a new impression nor a new
                        // refresh.
                        if (bannerView.isShown()) {
                            if (!AdPlacementManager.getInstance().getBannerShowedState(placementId)) {
                                Telnono.getInstance().adImpression(placementId);
                                if (listener != null) {
                                    listener.onAdImpression();
                                }
                                BannerRefreshManager.getInstance().scheduleRefresh(placementId);
                            }
                        } else {
                            // When the view is not shown, any pending refresh is dropped, although
                            // the image has still been placed in the view.
                            BannerRefreshManager.getInstance().cancelRefresh(placementId);
                        }


                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (listener != null) {
                        listener.onAdError(-1, "resource show error");
                    }
                }
            });

        } else {
            if (listener != null) {
                listener.onAdError(-1, "no fill");
            }
        }


    }

}
