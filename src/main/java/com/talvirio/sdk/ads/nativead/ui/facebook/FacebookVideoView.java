/*
 * Fills a shared video template layout with a cached Facebook NativeAd for a placement. show
 * fetches the ad from AdPlacementManager by the video's placement id, inflates a fresh template,
 * binds it in inflateView and replaces this frame's children with it. Unlike the native template
 * views, show takes no listener and registers none with the SDK.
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

import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookVideoView extends FrameLayout {

    private static final String TAG = "FacebookVideoView";

    public FacebookVideoView(@NonNull Context context) {
        this(context,null);
    }

    public FacebookVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FacebookVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void show(AiadVideo aiadVideo){

        NativeAd nativeAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(aiadVideo.getPlacementId());

        // The template is inflated detached and added only after binding, so any earlier content
        // stays until the new one is ready.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nox_template_video_view,this,false);
        inflateView(nativeAd,view);
        removeAllViews();
        addView(view);

    }

    private void inflateView(NativeAd nativeAd,View parentView){

        // Clears any earlier registration so this ad can be bound to the new template.
        nativeAd.unregisterView();

        RatioFacebookMediaView mediaView = parentView.findViewById(R.id.facebook_video_media_view);
        AdIconView iconView = parentView.findViewById(R.id.facebook_video_icon);
        TextView headline = parentView.findViewById(R.id.template_video_title);
        TextView callButton = parentView.findViewById(R.id.video_call_to_action);
        RelativeLayout sponsoredContainer = parentView.findViewById(R.id.video_ad_choices_container);
        // The container is emptied before the badge is added, so there is only one badge per show.
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        sponsoredContainer.removeAllViews();
        sponsoredContainer.addView(adChoicesView);
        iconView.setVisibility(VISIBLE);

        // The template also carries admob_video_icon and admob_video_media_view; hiding them
        // leaves only the Facebook icon and media view in use.
        parentView.findViewById(R.id.admob_video_icon).setVisibility(GONE);
        parentView.findViewById(R.id.admob_video_media_view).setVisibility(GONE);

        // The title and button text change only when the ad supplies non-empty values; otherwise
        // the template's text stays.
        if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())){
            headline.setText(nativeAd.getAdvertiserName());
        }

        if (nativeAd.hasCallToAction() && !TextUtils.isEmpty(nativeAd.getAdCallToAction())){
            callButton.setText(nativeAd.getAdCallToAction());
        }

        Logger.d(TAG,"imageHeight:::"+nativeAd.getAdChoicesIcon().getHeight());
        Logger.d(TAG,"imageWidth:::"+nativeAd.getAdChoicesIcon().getWidth());

        // The title, button, media and icon form the clickable area. The media and icon views are
        // passed again so the SDK fills them with the ad's video or image and its icon.
        List<View> mNativeViews = new ArrayList<>();
        mNativeViews.add(headline);
        mNativeViews.add(callButton);
        mNativeViews.add(mediaView);
        mNativeViews.add(iconView);
        nativeAd.registerViewForInteraction(parentView, mediaView, iconView, mNativeViews);

    }
}
