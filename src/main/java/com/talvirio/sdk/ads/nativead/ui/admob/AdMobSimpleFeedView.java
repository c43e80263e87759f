/*
 * Shows a cached AdMob app-install ad as a simple feed item with title, description, install
 * button and icon, and no media area. show registers the listener under the placement id and looks
 * the ad up in AdPlacementManager. It fills a freshly inflated NativeAppInstallAdView and makes it
 * this frame's only child. If no ad is cached, the listener gets error -1 and the frame is left
 * unchanged.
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
import com.talvirio.sdk.ConcreteSdk;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class AdMobSimpleFeedView extends FrameLayout {
    private static final String TAG="AdMobSimpleFeedView";
    /**
     * Each constructor chains to the three-argument form with null attributes and style 0.
     */
    public AdMobSimpleFeedView(@NonNull Context context) {
        this(context,null);
    }

    public AdMobSimpleFeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdMobSimpleFeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * show template
     */
    public void show(AiadNative an, OnNativeTemplateListener listener){
        // Registered before the lookup, so the listener stays registered for this placement id
        // even when the lookup fails.
        ConcreteSdk.getInstance(getContext()).registerTemplateNativeListener(an.getPlacementId(), listener);        //set listener
        // Not attached on inflation; it joins the frame only after it has been filled.
        NativeAppInstallAdView admobInstallView =  (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.admob_simple_feed_view,this,false);
        NativeAppInstallAd nativeAppInstallAd =AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(an.getPlacementId());
        // A null ad yields error -1 and no view change.
        if(nativeAppInstallAd==null){
            if(listener!=null){
                listener.onTemplateError(-1,"ad source error");
            }
        }else{
            populateInstallNativeAdView(nativeAppInstallAd,admobInstallView);
            // Clearing first means a repeated show replaces the earlier ad rather than adding a
            // second one.
            removeAllViews();
            addView(admobInstallView);
        }

    }

    private void populateInstallNativeAdView(NativeAppInstallAd nativeAppInstallAd,NativeAppInstallAdView nativeAppInstallAdView) {

        // Registering the asset views tells the AdMob view which child holds each asset; the
        // TextView and ImageView casts below rely on these layout ids.
        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.admobSimpleFeedTitle));
        nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.admobSimpleFeedDesc));
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.admobSimpleFeedInstallButton));
        nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.admobSimpleFeedIconImage));

        // Populate the Native Ad View
        ((TextView)nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView)nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((TextView)nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // A missing icon hides the icon view.
        if(nativeAppInstallAd.getIcon()==null){
            nativeAppInstallAdView.getIconView().setVisibility(GONE);
        }else {
            // If the icon exists but its drawable is null, nothing is set and the icon view keeps
            // the visibility it already had in the layout.
            if(nativeAppInstallAd.getIcon().getDrawable()!=null) {
                ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                nativeAppInstallAdView.getIconView().setVisibility(VISIBLE);
            }
        }

        // Assign native ad object to the native view.
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }
}
