/*
 * Shows a cached AdMob app-install ad in a video template: media or fallback image, title, call to
 * action and icon. show takes an AiadVideo, looks up the ad for its placement id in
 * AdPlacementManager and fills a freshly inflated view. It then makes that view this frame's only
 * child. No listener is registered here, and there is no branch for a missing ad.
 */
package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.ads.nativead.ui.SquareRoundImageView;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdMobVideoView extends FrameLayout {
    private static final String TAG="AdMobVideoView";
    /**
     * Each constructor passes straight to FrameLayout; nothing is built until show.
     */
    public AdMobVideoView(@NonNull Context context) {
        super(context);
    }

    public AdMobVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMobVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(AiadVideo aiadVideo){
        // Inflated without attaching; it joins the frame after populateInstallNativeAdView has
        // bound the assets.
        NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_admob_native_install_video, this, false);
        NativeAppInstallAd admobAppInstallImpressionSource = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(aiadVideo.getPlacementId());
        populateInstallNativeAdView(admobAppInstallImpressionSource,nativeAppInstallAdView);
        // Clearing first keeps one ad view in the frame across repeated show calls.
        removeAllViews();
        addView(nativeAppInstallAdView);
    }

    /**
     * Picks video or image, binds headline, call to action and icon, and calls setNativeAd last,
     * after every asset view is registered.
     */
    private void populateInstallNativeAdView(NativeAppInstallAd nativeAppInstallAd,NativeAppInstallAdView nativeAppInstallAdView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            // Each of these overrides only calls super; they are places to react to video start,
            // play, pause, end and mute changes.
            @Override
            public void onVideoStart() {
                super.onVideoStart();
            }

            @Override
            public void onVideoPlay() {
                super.onVideoPlay();
            }

            @Override
            public void onVideoPause() {
                super.onVideoPause();
            }

            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }

            @Override
            public void onVideoMute(boolean muted) {
                super.onVideoMute(muted);
            }
        });
        RatioAdmobMediaView admobMediaView=(RatioAdmobMediaView)nativeAppInstallAdView.findViewById(R.id.admob_video_media_view);
        RatioViewContainerView imageContainerView = (RatioViewContainerView)nativeAppInstallAdView.findViewById(R.id.ad_video_view_container);
        ImageView mainImageView=imageContainerView.getRatioImageView();
        // The layout's media and icon slots for another network are always hidden in this AdMob
        // view.
        nativeAppInstallAdView.findViewById(R.id.facebook_video_media_view).setVisibility(GONE);
        nativeAppInstallAdView.findViewById(R.id.facebook_video_icon).setVisibility(GONE);

        // Without video content, show the first image instead.
        if (vc.hasVideoContent()){
            // With video, the ratio media view plays it; the image container's visibility is left
            // as the layout sets it.
            nativeAppInstallAdView.setMediaView(admobMediaView );
            admobMediaView.setVisibility(VISIBLE);
        } else {
            imageContainerView.setVisibility(VISIBLE);
            // Without video, the ratio image view in the container is registered as the ad's image
            // asset and the media view is hidden.
            nativeAppInstallAdView.setImageView(mainImageView);
            admobMediaView.setVisibility(GONE);

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            // Only the first image is shown; an empty list hides the container, leaving no media.
            if(images.size()>0) {
                imageContainerView.setImage(images.get(0).getDrawable());
                Logger.debug(TAG,"mainImageView---width:"+images.get(0).getDrawable().getIntrinsicWidth()+"---height:"+images.get(0).getDrawable().getIntrinsicHeight());
            }else{
                imageContainerView.setVisibility(GONE);
            }
        }
        // Headline, call to action and icon are registered so the AdMob view knows which child
        // holds each asset; the casts below rely on these ids.
        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.template_video_title));
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.video_call_to_action));
        nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.admob_video_icon));

        // Populate the Native Ad View
        ((TextView)nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView)nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // With no icon, the icon view is GONE; otherwise it is shown with the ad's icon drawable.
        if(nativeAppInstallAd.getIcon()==null){
            nativeAppInstallAdView.getIconView().setVisibility(GONE);
        }else {
            ((SquareRoundImageView)nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            nativeAppInstallAdView.getIconView().setVisibility(VISIBLE);
        }

        // Assign native ad object to the native view.
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }
}
