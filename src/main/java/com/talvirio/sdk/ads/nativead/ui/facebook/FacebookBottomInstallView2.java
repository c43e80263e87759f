/*
 * Binds a cached Facebook NativeAd for a placement into the second bottom install layout, using
 * colours held by BaseBottomInstallView2. show registers the listener under the placement id and
 * fetches the ad from AdPlacementManager. If there is no ad, it reports onTemplateError(-1, ...);
 * otherwise it inflates a fresh layout, binds it in inflateView and makes it this view's only
 * child. inflateView applies backgroundColor, callToActionBgColor and callToActionTextColor before
 * filling in the text. It shows the sponsored label and social context only when the ad provides
 * them.
 */
package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.ConcreteSdk;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookBottomInstallView2 extends BaseBottomInstallView2 {

    private static final String TAG = "FacebookBottomInstallView";

    public FacebookBottomInstallView2(@NonNull Context context) {
        this(context,null);
    }

    public FacebookBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FacebookBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(AiadNative aiadNative, OnNativeTemplateListener listener) {

        // Registration happens before the lookup, so the listener stays tied to this placement id
        // even when the error path below runs.
        ConcreteSdk.getInstance(getContext()).registerTemplateNativeListener(aiadNative.getPlacementId(),listener);
        NativeAd nativeAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(aiadNative.getPlacementId());

        if (nativeAd == null){
            if (listener != null){
                listener.onTemplateError(-1,"ad source error");
            }
            return;
        }

        // The layout is inflated detached and added only after binding, so earlier content stays
        // until the new layout is ready.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_install_view_2,this,false);
        inflateView(nativeAd,view);
        removeAllViews();
        addView(view);

    }

    private void inflateView(NativeAd nativeAd,View parentView){

        // Drops any earlier view registration so the ad can be bound to this freshly inflated
        // layout.
        nativeAd.unregisterView();

        RelativeLayout rootLayout = parentView.findViewById(R.id.ad_bottom_install_root);

        // Zero counts as unset. An ARGB value of 0 is fully transparent, so that colour can't be
        // applied through this path, and the layout's own background is kept.
        if (backgroundColor != 0){
            rootLayout.setBackgroundColor(backgroundColor);
        }

        RatioFacebookMediaView mediaView = parentView.findViewById(R.id.ad_facebook_media);
        AdIconView iconView = parentView.findViewById(R.id.ad_facebook_app_icon);
        TextView headline = parentView.findViewById(R.id.ad_headline);
        TextView bodyText = parentView.findViewById(R.id.ad_body);
        TextView storeText = parentView.findViewById(R.id.ad_store_text);
        TextView callButton = parentView.findViewById(R.id.ad_call_to_action);
        if (callToActionBgColor != 0){
            // The call-to-action gets a solid rounded background with a 30 pixel corner radius,
            // built from the chosen colour, in place of its layout background.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(callToActionBgColor);
            gradientDrawable.setCornerRadius(30);
            callButton.setBackgroundDrawable(gradientDrawable);
        }

        // As with the colours above, a text colour of 0 leaves the button's layout text colour
        // unchanged.
        if (callToActionTextColor != 0){
            callButton.setTextColor(callToActionTextColor);
        }

        // This layout hides the body and store text whatever the ad holds; bodyText is still added
        // to the clickable views below.
        bodyText.setVisibility(GONE);
        storeText.setVisibility(GONE);

        RelativeLayout sponsoredContainer = parentView.findViewById(R.id.ad_choices_container);

        iconView.setVisibility(VISIBLE);

        TextView sponsoredText = parentView.findViewById(R.id.sponsored_text);
        TextView socialContext = parentView.findViewById(R.id.ad_social_context);

        if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())){
            headline.setText(nativeAd.getAdvertiserName());
        }

        // The sponsored label and social context are made visible only when the ad has text for
        // them; otherwise their visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(nativeAd.getSponsoredTranslation())){
            sponsoredText.setText(nativeAd.getSponsoredTranslation());
            sponsoredText.setVisibility(VISIBLE);
        }

        if (nativeAd.hasCallToAction() && !TextUtils.isEmpty(nativeAd.getAdCallToAction())){
            callButton.setText(nativeAd.getAdCallToAction());
        }

        if (!TextUtils.isEmpty(nativeAd.getAdSocialContext())){
            socialContext.setText(nativeAd.getAdSocialContext());
            socialContext.setVisibility(VISIBLE);
        }

        Logger.d(TAG,"imageHeight:::"+nativeAd.getAdChoicesIcon().getHeight());
        Logger.d(TAG,"imageWidth:::"+nativeAd.getAdChoicesIcon().getWidth());
        // The container is cleared before the new badge is added, so repeat calls don't stack
        // AdChoices badges.
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        sponsoredContainer.removeAllViews();
        sponsoredContainer.addView(adChoicesView);

        iconView.setVisibility(View.VISIBLE);

        // Every bound view, including the hidden body text, goes into the clickable list given to
        // registerViewForInteraction, along with the media and icon views that the SDK fills.
        List<View> mNativeViews = new ArrayList<>();
        mNativeViews.add(headline);
        mNativeViews.add(callButton);
        mNativeViews.add(mediaView);
        mNativeViews.add(iconView);
        mNativeViews.add(bodyText);
        mNativeViews.add(sponsoredText);
        mNativeViews.add(socialContext);
        nativeAd.registerViewForInteraction(parentView, mediaView, iconView, mNativeViews);

    }
}
