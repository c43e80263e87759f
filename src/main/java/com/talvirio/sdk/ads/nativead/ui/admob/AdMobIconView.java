/*
 * Shows a cached AdMob app-install ad as a compact tile made of an icon and a title, styled by
 * inherited layout fields of BaseNativeIconView. initView inflates the NativeAppInstallAdView once
 * and keeps the icon, title and container views in fields. Each show call first applies the
 * current margin, width, color and text settings through relayoutView. It then registers the
 * listener, looks up the ad for the placement id and binds headline and icon. Finally it puts the
 * same stored ad view back in as the only child. relayoutView and populateInstallNativeAdView read
 * fields that initView sets, so initView must have run before show.
 */
package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.ui.BaseNativeIconView;
import com.talvirio.sdk.ads.nativead.ui.SquareRoundImageView;
import com.talvirio.sdk.ConcreteSdk;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class AdMobIconView extends BaseNativeIconView {
    /**
     * Inflated once in initView and reused by every show call rather than recreated.
     */
    private NativeAppInstallAdView admobInstallView;
    private SquareRoundImageView admobIcon;
    private TextView admobTitle;
    private LinearLayout admobIconLayout;
    public AdMobIconView(@NonNull Context context) {
        super(context);
    }

    public AdMobIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMobIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initView
     */
    @Override
    protected void initView() {
        // attachToRoot is false; the view is attached only in show, after it has been filled.
        admobInstallView =  (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.admob_icon_view,this,false);
        admobIcon=(SquareRoundImageView) admobInstallView.findViewById(R.id.admob_icon_image);
        // Radius 0 gives the icon square corners.
        admobIcon.setRoundCornerRadius(0);
        admobTitle =(TextView)admobInstallView.findViewById(R.id.admob_icon_text);
        admobIconLayout=(LinearLayout) admobInstallView.findViewById(R.id.admob_icon_layout);

        // Only the headline and icon assets are registered; this tile has no body, call to action
        // or media.
        admobInstallView.setHeadlineView(admobTitle);
        admobInstallView.setIconView(admobIcon);
    }
    private static final String TAG="AdMobIconView";
    /**
     * show ad
     */
    public void show(AiadNative an, OnNativeTemplateListener listener){
        // Layout settings are reapplied on every show, so changes to the inherited fields take
        // effect at the next show.
        relayoutView();

        // The listener is registered before the lookup, so it stays registered for this placement
        // id even when no ad is found.
        ConcreteSdk.getInstance(getContext()).registerTemplateNativeListener(an.getPlacementId(), listener);        //set listener
        NativeAppInstallAd nativeAppInstallAd =AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(an.getPlacementId());
        // No cached ad: the listener gets -1 and the view keeps its current children.
        if(nativeAppInstallAd==null){
            if(listener!=null){
                listener.onTemplateError(-1,"ad source error");
            }
        }else{
            populateInstallNativeAdView(nativeAppInstallAd);
            // The stored ad view may already be this view's child from an earlier show; removing
            // all children first avoids adding a view that still has a parent, which Android
            // rejects.
            removeAllViews();
            addView(admobInstallView);
        }

    }

    private void relayoutView() {
        Logger.debug(TAG,"relayoutView----has null?"+admobIcon+admobTitle+admobIconLayout);
        // The casts to LinearLayout.LayoutParams assume the icon and title sit inside a
        // LinearLayout in the layout file.
        ViewGroup.LayoutParams layoutParams=admobIcon.getLayoutParams();
        LinearLayout.LayoutParams linearLayoutParams= (LinearLayout.LayoutParams) layoutParams;
        // Float fields are truncated to whole pixels when cast, e.g. 12.7f becomes a 12 px margin.
        linearLayoutParams.rightMargin=(int) iconRightMargin;
        linearLayoutParams.topMargin=(int) iconTopMargin;
        linearLayoutParams.leftMargin=(int) iconLeftMargin;
        linearLayoutParams.bottomMargin=(int) iconBottomMargin;
        // The width is overridden only when positive; 0 or less keeps the width from the layout.
        if(iconWidth>0) {
            linearLayoutParams.width = (int) iconWidth;
        }
        Logger.debug(TAG,"relayoutView====iconWidth:::"+iconWidth);
        admobIcon.setLayoutParams(linearLayoutParams);

        ViewGroup.LayoutParams layoutParams2=admobTitle.getLayoutParams();
        LinearLayout.LayoutParams linearLayoutParams2= (LinearLayout.LayoutParams) layoutParams2;
        // innerPadding sets the gap between icon and title, as the title's top margin.
        linearLayoutParams2.topMargin=(int) innerPadding;
        admobTitle.setLayoutParams(linearLayoutParams2);
        admobIconLayout.setBackgroundColor(backgroundColor);
        admobTitle.setTextColor(titleColor);
        // TextView.setTextSize(float) reads titleSize in scaled pixels (sp).
        admobTitle.setTextSize(titleSize);
    }

    private void populateInstallNativeAdView(NativeAppInstallAd nativeAppInstallAd) {
        // Debug output of the views and assets, to trace which of them are null.
        Logger.debug(TAG,"populateInstallNativeAdView---has null?"+nativeAppInstallAd+admobInstallView);
        Logger.debug(TAG,"populateInstallNativeAdView---2222has null?"+admobInstallView.getHeadlineView());
        Logger.debug(TAG,"populateInstallNativeAdView---3333has null?"+admobInstallView.getIconView());
        Logger.debug(TAG,"populateInstallNativeAdView---1111has null?"+nativeAppInstallAd.getHeadline());
        Logger.debug(TAG,"populateInstallNativeAdView---4444has null?"+nativeAppInstallAd.getIcon());
        Logger.debug(TAG,"populateInstallNativeAdView---5555has null?"+nativeAppInstallAd.getImages());
        Logger.debug(TAG,"populateInstallNativeAdView---6666has null?"+(nativeAppInstallAd.getIcon()==null?null:nativeAppInstallAd.getIcon().getDrawable()));
        Logger.debug(TAG,"populateInstallNativeAdView---7777has null?"+(nativeAppInstallAd.getImages()==null||nativeAppInstallAd.getImages().size()<=0?null:nativeAppInstallAd.getImages().get(0).getDrawable()));

        // Populate the Native Ad View
        ((TextView)admobInstallView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

        // Without an icon, fall back to the first image.
        if(nativeAppInstallAd.getIcon()==null){
            // With no icon, the first ad image fills the icon slot; with no images either, the
            // icon view is hidden.
            if(nativeAppInstallAd.getImages()==null||nativeAppInstallAd.getImages().size()<=0){
                admobInstallView.getIconView().setVisibility(GONE);
            }else{
                ((SquareRoundImageView)admobInstallView.getIconView()).setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
                admobInstallView.getIconView().setVisibility(VISIBLE);
            }

        }else {
            ((SquareRoundImageView)admobInstallView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            admobInstallView.getIconView().setVisibility(VISIBLE);
        }

        // Assign native ad object to the native view.
        admobInstallView.setNativeAd(nativeAppInstallAd);
    }
}
