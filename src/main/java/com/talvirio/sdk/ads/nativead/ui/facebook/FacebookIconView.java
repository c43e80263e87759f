/*
 * Shows a compact icon-and-title Facebook ad for a placement. initView inflates the layout once
 * and keeps references to its parts in fields. Each show call first reapplies margins, width,
 * colours and text size from fields inherited from BaseNativeIconView. It then registers the
 * listener, looks up the cached NativeAd, and either reports onTemplateError(-1, ...) or binds the
 * ad and adds the kept layout as this view's only child. Because the same inflated layout is
 * reused, each show rebinds the ad onto the same views rather than building new ones.
 */
package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.ConcreteSdk;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.ui.BaseNativeIconView;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookIconView extends BaseNativeIconView {

    /**
     * Inflated layout root that show adds to this view; the other fields point to children inside
     * it.
     */
    private RelativeLayout facebookIconView;
    private LinearLayout facebookRootLayout;
    private RatioFacebookAdIconView adIconView;
    private RelativeLayout facebookIconSponsoredContainer;
    private TextView facebookIconText;
    public FacebookIconView(@NonNull Context context) {
        super(context);

    }

    public FacebookIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public FacebookIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // attachToRoot false keeps the layout detached until show adds it, while still giving it
        // layout params from this view.
        facebookIconView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.facebook_icon_view,this,false);
        facebookRootLayout = facebookIconView.findViewById(R.id.facebook_icon_layout);
        adIconView = facebookIconView.findViewById(R.id.facebook_icon_image);
        facebookIconText = facebookIconView.findViewById(R.id.facebook_icon_text);
        facebookIconSponsoredContainer = facebookIconView.findViewById(R.id.facebook_icon_choices_container);
    }

    public void show(AiadNative aiadNative, OnNativeTemplateListener listener){
        // Layout values are applied before the ad lookup, so the kept layout is restyled even when
        // no ad is found and it is not added.
        relayoutView();
        ConcreteSdk.getInstance(getContext()).registerTemplateNativeListener(aiadNative.getPlacementId(),listener);
        NativeAd nativeAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(aiadNative.getPlacementId());

        if (nativeAd == null){
            if (listener != null){
                listener.onTemplateError(-1,"ad source error");
            }
        } else {
            inflateAd(nativeAd);
            removeAllViews();
            addView(facebookIconView);
        }

    }

    private void relayoutView(){
        // The cast holds because the icon sits inside a LinearLayout in this layout. Each margin
        // is cast to int, dropping any fraction, so 8.7 becomes 8.
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams)adIconView.getLayoutParams();
        iconParams.rightMargin = (int)iconRightMargin;
        iconParams.topMargin = (int)iconTopMargin;
        iconParams.leftMargin = (int)iconLeftMargin;
        iconParams.bottomMargin = (int)iconBottomMargin;
        // A width of zero or less keeps the width the layout declares.
        if (iconWidth > 0){
            iconParams.width = (int)iconWidth;
        }
        Logger.d("FacebookIconView","relayoutView====iconWidth:::"+iconWidth);
        adIconView.setLayoutParams(iconParams);

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)facebookIconText.getLayoutParams();
        // The title's top margin takes the inner padding value, which sets the gap between the
        // icon and the title.
        titleParams.topMargin = (int)innerPadding;
        facebookIconText.setLayoutParams(titleParams);

        facebookRootLayout.setBackgroundColor(backgroundColor);
        facebookIconText.setTextColor(titleColor);
        facebookIconText.setTextSize(titleSize);

    }
    private void inflateAd(NativeAd nativeAd){

        // Drops any earlier registration so the ad can be bound again on a later show.
        nativeAd.unregisterView();


        if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())) {
            facebookIconText.setText(nativeAd.getAdvertiserName());
        }

        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        facebookIconSponsoredContainer.removeAllViews();
        facebookIconSponsoredContainer.addView(adChoicesView);

        adIconView.setVisibility(VISIBLE);

        // A MediaView is built only to fill the media argument of registerViewForInteraction. It
        // is not added to any layout, so only the icon and title are shown and clickable.
        MediaView mediaView = new MediaView(getContext());
        List<View> mNativeViews = new ArrayList<>();
        mNativeViews.add(facebookIconText);
        mNativeViews.add(adIconView);
        nativeAd.registerViewForInteraction(facebookRootLayout, mediaView, adIconView, mNativeViews);

    }
}
