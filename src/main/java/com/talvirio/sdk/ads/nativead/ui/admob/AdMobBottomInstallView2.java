/*
 * Shows a cached AdMob app-install native ad as a bottom banner that the host can recolor through
 * inherited fields of BaseBottomInstallView2. show registers the listener under the placement id,
 * looks up the ad in AdPlacementManager, fills a newly inflated view and makes it this view's only
 * child. Unlike the plain bottom template, body, social context and sponsored text are hidden, and
 * a star rating and store label are shown. backgroundColor, callToActionBgColor and
 * callToActionTextColor are applied only when nonzero, so 0 leaves the layout's own colors, even
 * though 0 is also fully transparent.
 */
package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.banner.ui.BannerRatingBar;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.ConcreteSdk;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdMobBottomInstallView2 extends BaseBottomInstallView2 {
    private static final String TAG="AdMobBottomInstallView";
    /**
     * Each constructor chains to the three-argument form with null attributes and style 0.
     */
    public AdMobBottomInstallView2(@NonNull Context context) {
        this(context,null);
    }

    public AdMobBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdMobBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(AiadNative an, OnNativeTemplateListener listener){
        // Registration happens before the lookup, so the listener remains registered for this
        // placement id even if no ad is found.
        ConcreteSdk.getInstance(getContext()).registerTemplateNativeListener(an.getPlacementId(), listener);        //set listener
        NativeAppInstallAdView admobInstallView =  (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_admob_native_install_2,this,false);
        NativeAppInstallAd nativeAppInstallAd =AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(an.getPlacementId());
        // No cached ad: the listener gets -1 and the early return keeps the current children
        // untouched.
        if(nativeAppInstallAd==null){
            if(listener!=null){
                listener.onTemplateError(-1,"ad source error");
            }
            return;
        }
        populateInstallNativeAdView(nativeAppInstallAd,admobInstallView);
        // Removing old children first means repeated show calls leave one ad view, not several.
        removeAllViews();
        addView(admobInstallView);
    }

    /**
     * The null check repeats the one in show, so this method does nothing for a null ad.
     */
    private void populateInstallNativeAdView(NativeAppInstallAd nativeAppInstallAd,NativeAppInstallAdView nativeAppInstallAdView) {
        if(nativeAppInstallAd!=null){
            RelativeLayout relativeLayout=(RelativeLayout) nativeAppInstallAdView.findViewById(R.id.ad_bottom_install_root);
            // A nonzero inherited background color overrides the root layout's background; 0 keeps
            // the layout's own.
            if(backgroundColor!=0){
                 relativeLayout.setBackgroundColor(backgroundColor);
            }

            VideoController vc = nativeAppInstallAd.getVideoController();

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                // Only forwards to super; add handling here to react when a video ends.
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            RatioAdmobMediaView mediaView=(RatioAdmobMediaView)nativeAppInstallAdView.findViewById(R.id.ad_media);
            RatioViewContainerView imageContainerView = (RatioViewContainerView)nativeAppInstallAdView.findViewById(R.id.ad_view_container);
            ImageView mainImageView=imageContainerView.getRatioImageView();
            // The other network's media slot in the shared layout is always hidden in this AdMob
            // view.
            nativeAppInstallAdView.findViewById(R.id.ad_facebook_media).setVisibility(GONE);

            // Without video content, show the first image instead.
            if (vc.hasVideoContent()){
                // With video, the ratio media view plays it and the image container is hidden.
                nativeAppInstallAdView.setMediaView(mediaView );
                imageContainerView.setVisibility(GONE);


                mediaView.setVisibility(VISIBLE);
            } else {
                imageContainerView.setVisibility(VISIBLE);
                // Without video, the ratio image view inside the container is registered as the
                // ad's image asset.
                nativeAppInstallAdView.setImageView(mainImageView);
                mediaView.setVisibility(GONE);

                List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                // Only the first image of the list is displayed.
                if(images.size()>0) {
                    imageContainerView.setImage(images.get(0).getDrawable());
                    Logger.debug(TAG,"mainImageView---width:"+images.get(0).getDrawable().getIntrinsicWidth()+"---height:"+images.get(0).getDrawable().getIntrinsicHeight());
                }else{
                    // With no video and no image the whole ad view is hidden and the method stops
                    // before text, icon, rating and setNativeAd. show still adds that hidden view,
                    // so the slot shows nothing.
                    nativeAppInstallAdView.setVisibility(GONE);
                    return;
                }
            }
            // This template keeps only headline, call to action, icon and rating, so these other
            // text views are hidden.
            nativeAppInstallAdView.findViewById(R.id.ad_social_context).setVisibility(GONE);
            nativeAppInstallAdView.findViewById(R.id.sponsored_text).setVisibility(GONE);
            nativeAppInstallAdView.findViewById(R.id.ad_body).setVisibility(GONE);
            nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.ad_headline));
            nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.ad_call_to_action));
            nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.ad_app_icon));

            BannerRatingBar bannerRatingBar=(BannerRatingBar) nativeAppInstallAdView.findViewById(R.id.ad_rating_star);
            // The rating bar is registered as the star rating asset so getStarRatingView returns
            // it further down.
            bannerRatingBar.setVisibility(VISIBLE);
            nativeAppInstallAdView.setStarRatingView(bannerRatingBar);
            nativeAppInstallAdView.findViewById(R.id.ad_store_text).setVisibility(VISIBLE);
            // Populate the Native Ad View
            ((TextView)nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView)nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());


            if(callToActionBgColor!=0){
                // A new rounded drawable replaces the button background; setCornerRadius takes
                // pixels, so 30 is 30 px at any screen density.
                GradientDrawable gradientDrawable=new GradientDrawable();
                gradientDrawable.setColor(callToActionBgColor);
                gradientDrawable.setCornerRadius(30);
                ((TextView)nativeAppInstallAdView.getCallToActionView()).setBackgroundDrawable(gradientDrawable);
            }
            // A nonzero text color overrides the layout's call-to-action text color.
            if(callToActionTextColor!=0){
                ((TextView)nativeAppInstallAdView.getCallToActionView()).setTextColor(callToActionTextColor);
            }
            // With no icon, the icon view is GONE and the text takes its space.
            if(nativeAppInstallAd.getIcon()==null){
                nativeAppInstallAdView.getIconView().setVisibility(GONE);
            }else {
                ((ImageView)nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                nativeAppInstallAdView.getIconView().setVisibility(VISIBLE);
            }

            Double rating = nativeAppInstallAd.getStarRating();
            // A null rating makes the bar INVISIBLE, not GONE, so it still takes its space and the
            // row layout keeps its shape.
            if (rating == null) {
                nativeAppInstallAdView.getStarRatingView().setVisibility(INVISIBLE);
            } else {
                ((BannerRatingBar) nativeAppInstallAdView.getStarRatingView()).setRating(rating.floatValue());
                nativeAppInstallAdView.getStarRatingView().setVisibility(VISIBLE);
            }

            // Assign native ad object to the native view.
            nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
        }

    }
}
