/*
 * Shows a cached AdMob app-install native ad as a bottom banner with headline, body, call to
 * action, icon and either video or one image. The public show method registers the caller's
 * listener under the ad's placement id and fetches the ad for that id from AdPlacementManager. It
 * then fills a freshly inflated NativeAppInstallAdView through populateInstallNativeAdView. Only
 * after that does it swap the new view in as this frame's single child. If no ad is cached, the
 * listener gets error -1 and the current children stay as they are.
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
import com.talvirio.sdk.ConcreteSdk;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdMobBottomInstallView extends FrameLayout {
    private static final String TAG="AdMobBottomInstallView";
    /**
     * Each constructor delegates to the three-argument one with null attributes and style 0, so
     * the ad view is only built when show is called.
     */
    public AdMobBottomInstallView(@NonNull Context context) {
        this(context,null);
    }

    public AdMobBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdMobBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * show template
     */
    public void show(AiadNative an,OnNativeTemplateListener listener){
        // The listener is registered before the ad lookup, so it stays registered for this
        // placement id even when the lookup fails.
        ConcreteSdk.getInstance(getContext()).registerTemplateNativeListener(an.getPlacementId(), listener);        //set listener
        // Inflated with attachToRoot false: the view is attached only after it has been filled, so
        // a failed lookup leaves the frame unchanged.
        NativeAppInstallAdView admobInstallView =  (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_admob_native_install,this,false);
        NativeAppInstallAd nativeAppInstallAd =AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(an.getPlacementId());
        // A null ad means nothing is cached for this placement id; the error code is -1 and
        // nothing is added.
        if(nativeAppInstallAd==null){
            if(listener!=null){
                listener.onTemplateError(-1,"ad source error");
            }
        }else{
            populateInstallNativeAdView(nativeAppInstallAd,admobInstallView);
            // Clearing first keeps the frame at one child, so calling show again replaces the
            // earlier ad instead of stacking it.
            removeAllViews();
            addView(admobInstallView);
        }

    }

    /**
     * Picks video or image for the media area, binds the text and icon assets, and calls
     * setNativeAd last so every asset view is registered before the ad is attached.
     */
    private void populateInstallNativeAdView(NativeAppInstallAd nativeAppInstallAd,NativeAppInstallAdView nativeAppInstallAdView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            // The override only calls super; it is a place to react when a video finishes.
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        RatioAdmobMediaView mediaView=(RatioAdmobMediaView)nativeAppInstallAdView.findViewById(R.id.ad_media);
        RatioViewContainerView imageContainerView = (RatioViewContainerView)nativeAppInstallAdView.findViewById(R.id.ad_view_container);
        ImageView mainImageView=imageContainerView.getRatioImageView();
        // The layout also holds a media slot for another network's ad, which this AdMob view
        // always hides.
        nativeAppInstallAdView.findViewById(R.id.ad_facebook_media).setVisibility(GONE);

        // Without video content, show the first image instead.
        if (vc.hasVideoContent()){
            // With video, the ratio media view is handed to the AdMob view to play it and the
            // image container is hidden.
            nativeAppInstallAdView.setMediaView(mediaView );
            imageContainerView.setVisibility(GONE);


            mediaView.setVisibility(VISIBLE);
        } else {
            imageContainerView.setVisibility(VISIBLE);
            // Without video, the ratio image view inside the container is registered as the ad's
            // image view.
            nativeAppInstallAdView.setImageView(mainImageView);
            mediaView.setVisibility(GONE);

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            // Only the first image is shown; with an empty list the container is hidden, so
            // neither media nor image is visible.
            if(images.size()>0) {
                imageContainerView.setImage(images.get(0).getDrawable());
                Logger.debug(TAG,"mainImageView---width:"+images.get(0).getDrawable().getIntrinsicWidth()+"---height:"+images.get(0).getDrawable().getIntrinsicHeight());
            }else{
                imageContainerView.setVisibility(GONE);
            }
         }
        // Registering each asset view tells the AdMob view which child holds which asset; the
        // casts below rely on these ids being TextViews and an ImageView in the layout.
        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.ad_headline));
        nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.ad_body));
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.ad_call_to_action));
        nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.ad_app_icon));

        // Populate the Native Ad View
        ((TextView)nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView)nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((TextView)nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // With no icon, the icon view is set to GONE so the text uses its space.
        if(nativeAppInstallAd.getIcon()==null){
            nativeAppInstallAdView.getIconView().setVisibility(GONE);
        }else {
            ((ImageView)nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            nativeAppInstallAdView.getIconView().setVisibility(VISIBLE);
        }

        // Assign native ad object to the native view.
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }
}
