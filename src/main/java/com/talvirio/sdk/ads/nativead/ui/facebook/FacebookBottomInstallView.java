/*
 * Renders a cached Facebook NativeAd for a placement into a bottom install layout. show registers
 * the caller's listener with the SDK under the placement id and fetches the ad from
 * AdPlacementManager. If no ad is cached, it reports an error through the listener. Otherwise it
 * inflates a fresh layout, lets inflateView bind the ad's text, AdChoices badge and click targets
 * into it, and then swaps that layout in as this frame's only child.
 */
package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.ConcreteSdk;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookBottomInstallView extends FrameLayout {

    private static final String TAG = "FacebookBottomInstallView";

    public FacebookBottomInstallView(@NonNull Context context) {
        this(context,null);
    }

    public FacebookBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FacebookBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(AiadNative aiadNative, OnNativeTemplateListener listener) {

        // The listener is registered before the ad lookup, so it stays registered for this
        // placement id even when the lookup fails and onTemplateError is called right after.
        ConcreteSdk.getInstance(getContext()).registerTemplateNativeListener(aiadNative.getPlacementId(),listener);
        NativeAd nativeAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(aiadNative.getPlacementId());

        if (nativeAd == null){
            if (listener != null){
                // The error is reported with code -1 and a fixed message, and only when a listener
                // was given; with a null listener a missing ad is silent.
                listener.onTemplateError(-1,"ad source error");
            }
            return;
        }

        // Inflating with attachToRoot false gives the view layout params from this frame without
        // adding it yet; it is added only after binding, replacing whatever an earlier call to
        // show left behind.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_install_view,this,false);
        inflateView(nativeAd,view);
        removeAllViews();
        addView(view);

    }

    private void inflateView(NativeAd nativeAd,View parentView){

        // Clearing any earlier registration first lets the same NativeAd be bound to this new
        // layout when show runs again.
        nativeAd.unregisterView();

        RatioFacebookMediaView mediaView = parentView.findViewById(R.id.ad_facebook_media);
        AdIconView iconView = parentView.findViewById(R.id.ad_facebook_app_icon);
        TextView headline = parentView.findViewById(R.id.ad_headline);
        TextView bodyText = parentView.findViewById(R.id.ad_body);
        TextView callButton = parentView.findViewById(R.id.ad_call_to_action);
        RelativeLayout sponsoredContainer = parentView.findViewById(R.id.ad_choices_container);

        iconView.setVisibility(VISIBLE);

        // Each text is set only when the ad supplies it; an empty or null value leaves the
        // layout's default text in place.
        if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())){
            headline.setText(nativeAd.getAdvertiserName());
        }

        if (!TextUtils.isEmpty(nativeAd.getAdBodyText())){
            bodyText.setText(nativeAd.getAdBodyText());
        }

        if (nativeAd.hasCallToAction() && !TextUtils.isEmpty(nativeAd.getAdCallToAction())){
            callButton.setText(nativeAd.getAdCallToAction());
        }

        // These lines only log the AdChoices icon's size and do not affect the layout.
        Logger.d(TAG,"imageHeight:::"+nativeAd.getAdChoicesIcon().getHeight());
        Logger.d(TAG,"imageWidth:::"+nativeAd.getAdChoicesIcon().getWidth());
        // The AdChoices badge is rebuilt on each call, and the container is cleared first so at
        // most one badge is shown.
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        sponsoredContainer.removeAllViews();
        sponsoredContainer.addView(adChoicesView);

        iconView.setVisibility(View.VISIBLE);

        // These views become the ad's clickable area; the media and icon views are also passed
        // separately so the SDK can fill them with the ad's media and icon.
        List<View> mNativeViews = new ArrayList<>();
        mNativeViews.add(headline);
        mNativeViews.add(callButton);
        mNativeViews.add(mediaView);
        mNativeViews.add(iconView);
        mNativeViews.add(bodyText);
        nativeAd.registerViewForInteraction(parentView, mediaView, iconView, mNativeViews);

    }
}
