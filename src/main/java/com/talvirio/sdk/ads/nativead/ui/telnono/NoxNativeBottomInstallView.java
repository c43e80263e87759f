/*
 * Shows a native ad as an install-style card made of a ratio image container, an optional round
 * app icon, a headline, a body and a call-to-action button. The three constructors chain into
 * init, which inflates the layout once, caches the child views in fields, fixes the image ratio
 * and makes the inflated tree this frame's only child. show then fills those cached views from an
 * AiadNative, gives each clickable part a click listener for that ad, and reports an impression to
 * the SDK singleton and to the listener. Because show reads the fields set in init, it depends on
 * construction having finished. Each call to show reports a new impression.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.ads.nativead.ui.admob.RatioAdmobMediaView;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.CircleCropTransformation;
import com.talvirio.sdk.utils.ImageLoader;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeBottomInstallView extends FrameLayout {

    private static final String TAG = "NoxNativeBottomInstallView";

    private Context context;

    private View installView;

    private RatioViewContainerView adViewContainer;

    private ImageView adAppIcon;

    private TextView adHeadline;

    private TextView adBody;

    private RatioAdmobMediaView adMedia;

    private TextView adCallToAction;

    private TextView sponsoredFlag;


    public NoxNativeBottomInstallView(@NonNull Context context) {
        this(context,null);
    }

    public NoxNativeBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NoxNativeBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();

    }

    private void init(){

        // attachToRoot is false, so inflate returns the layout's own root rather than this view;
        // the lookups below search that tree, and it is attached by hand at the end of init.
        installView = LayoutInflater.from(context).inflate(R.layout.bottom_install_view,this,false);

        adViewContainer = installView.findViewById(R.id.ad_view_container);
        // Fixes the container's ratio at 1.91 once, so every ad image shown later gets the same
        // proportions.
        adViewContainer.setRatio(1.91f);

        adAppIcon = installView.findViewById(R.id.ad_app_icon);
        adHeadline = installView.findViewById(R.id.ad_headline);
        adBody = installView.findViewById(R.id.ad_body);
        adCallToAction = installView.findViewById(R.id.ad_call_to_action);
        sponsoredFlag = installView.findViewById(R.id.sponsored_flag);
        // In this template the sponsored flag is always shown and the media view stays hidden,
        // because the ad image is drawn through the ratio container instead.
        sponsoredFlag.setVisibility(VISIBLE);
        adMedia = installView.findViewById(R.id.ad_media);
        adMedia.setVisibility(GONE);

        // Clearing first keeps the inflated card as the frame's single child.
        this.removeAllViews();
        this.addView(installView);

    }

    /**
     * aiadNative must be non-null because its getters are called without a check; listener is only
     * null-checked before the impression callback.
     */
    public void show(AiadNative aiadNative, OnNativeTemplateListener listener){

        adHeadline.setText(aiadNative.getTitle());
        adBody.setText(aiadNative.getDesc());

        String imageUrl = aiadNative.getImageUrl();
        String iconUrl = aiadNative.getIconUrl();

        adViewContainer.setVisibility(VISIBLE);
        // This view is looked up through the wrapper, which still finds it because the inflated
        // tree is now a child. The ad image then loads into the container's image view and shows
        // the default banner drawable until the download finishes.
        findViewById(R.id.ad_facebook_media).setVisibility(GONE);
        //图片设置
        ImageLoader.with(context).setUrl(imageUrl)
                .setRequestOptions(RequestOptions.placeholderOf(R.drawable.banner_icon_default))//占位符
                .into(adViewContainer.getRatioImageView());

        Logger.debug(TAG,"iconUrl--->"+iconUrl+"---imageUrl--->"+imageUrl);

        //icon图片设置
        if(!TextUtils.isEmpty(iconUrl)){
            // TextUtils.isEmpty is true for both null and "", so an ad without an icon URL hides
            // the icon instead of leaving the previous ad's image in it.
            adAppIcon.setVisibility(VISIBLE);
            ImageLoader.with(context).setUrl(iconUrl)
                    .setRequestOptions(RequestOptions.bitmapTransform(new CircleCropTransformation(context)))
                    .into(adAppIcon);
        }else{
            adAppIcon.setVisibility(GONE);
        }

        // Each view gets its own NativeClickListener built from the same ad and listener. A later
        // call to show replaces all five listeners, so clicks always go to the most recent ad.
        adHeadline.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        adBody.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        adViewContainer.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        adAppIcon.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        adCallToAction.setOnClickListener(new NativeClickListener(context,aiadNative,listener));

        // The visibility values are only logged here; they do not decide whether an impression is
        // counted.
        Logger.debug(TAG,"shown???"+(getVisibility()==VISIBLE)+"---"+isShown()+"---"+getGlobalVisibleRect(new Rect())+"---"+  getLocalVisibleRect(new Rect()));

        Logger.debug(TAG,"first    Show");
        // The impression is reported on every call, whether or not the view is on screen. Calling
        // show twice for the same ad reports it twice.
        Telnono.getInstance().adImpression(aiadNative.getPlacementId());
        if(listener != null) listener.onTemplateImpression();


    }


}
