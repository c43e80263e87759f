/*
 * Shows a native ad as a bottom install card with optional colors. It follows the same
 * inflate-once, fill-on-show flow as the plain install view. The color fields read in show
 * (backgroundColor, callToActionBgColor, callToActionTextColor) are not declared here and come
 * from BaseBottomInstallView2. show treats a value of 0 in any of them as "not set". init also
 * hides the sponsored text, social context and rating star, which this template never fills. show
 * fills the text and images, styles the root and the call-to-action button, gives each clickable
 * part a click listener for the ad, and reports an impression on every call.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.banner.ui.BannerRatingBar;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.ads.nativead.ui.admob.RatioAdmobMediaView;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.CircleCropTransformation;
import com.talvirio.sdk.utils.ImageLoader;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeBottomInstallView2 extends BaseBottomInstallView2 {

    private static final String TAG = "NoxNativeBottomInstallView2";

    private Context context;

    private View installView;

    private RatioViewContainerView adViewContainer;

    private ImageView adAppIcon;

    private TextView adHeadline;

    private TextView adBody;

    private RatioAdmobMediaView adMedia;

    private TextView adCallToAction;

    private TextView sponsoredFlag;
    private TextView adSocialContext;
    private BannerRatingBar adRatingStar;
    private TextView sponsoredText;


    public NoxNativeBottomInstallView2(@NonNull Context context) {
        this(context,null);
    }

    public NoxNativeBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NoxNativeBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();

    }


    private void init(){

        // The layout is inflated without attaching so the lookups below search its root; the root
        // is added as the only child at the end of init.
        installView = LayoutInflater.from(context).inflate(R.layout.bottom_install_view_2,this,false);

        adViewContainer = installView.findViewById(R.id.ad_view_container);
        // The ratio is fixed once here; show only toggles the container's visibility and loads the
        // image into it.
        adViewContainer.setRatio(1.91f);

        adAppIcon = installView.findViewById(R.id.ad_app_icon);
        adHeadline = installView.findViewById(R.id.ad_headline);
        adBody = installView.findViewById(R.id.ad_body);
        adCallToAction = installView.findViewById(R.id.ad_call_to_action);
        sponsoredFlag = installView.findViewById(R.id.sponsored_flag);
        sponsoredFlag.setVisibility(VISIBLE);
        adMedia = installView.findViewById(R.id.ad_media);
        adMedia.setVisibility(GONE);
        // These three views are found only to hide them, and none of them is touched again in
        // show.
        installView.findViewById(R.id.sponsored_text).setVisibility(GONE);
        installView.findViewById(R.id.ad_social_context).setVisibility(GONE);
        installView.findViewById(R.id.ad_rating_star).setVisibility(GONE);

        this.removeAllViews();
        this.addView(installView);

    }

    public void show(AiadNative aiadNative, OnNativeTemplateListener listener){

        // An empty title clears the headline and an empty description hides the body, so a
        // reused view keeps no text of the previous ad.
        if (!TextUtils.isEmpty(aiadNative.getTitle())) {
            adHeadline.setText(aiadNative.getTitle());
        } else {
            adHeadline.setText("");
        }
        if (!TextUtils.isEmpty(aiadNative.getDesc())) {
            adBody.setText(aiadNative.getDesc());
            // Setting VISIBLE again brings back a body that an earlier ad with an empty
            // description had hidden.
            adBody.setVisibility(VISIBLE);
        } else {
            adBody.setVisibility(GONE);
        }

        // The root is looked up again on each show, and the layout must declare it as a
        // RelativeLayout for this assignment to succeed.
        RelativeLayout rootLayout = installView.findViewById(R.id.ad_bottom_install_root);
        // A color of 0 skips the call, so the layout's background, or the color from an earlier
        // show, stays in place. This also means a fully transparent color (0x00000000) can never
        // be applied through this field.
        if (backgroundColor != 0) {
            rootLayout.setBackgroundColor(backgroundColor);
        }
        //设置CTA的背景颜色
        if (callToActionBgColor != 0) {
            // A fresh GradientDrawable with a 30-pixel corner radius, filled with the configured
            // color, replaces the button's whole background. For example, a color of 0xFF2196F3
            // gives a rounded blue pill.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(callToActionBgColor);
            drawable.setCornerRadius(30);
            adCallToAction.setBackgroundDrawable(drawable);
        }
        //设置CTA的字体颜色
        if (callToActionTextColor != 0) {
            // As with the background, a text color of 0 leaves the layout's text color unchanged.
            adCallToAction.setTextColor(callToActionTextColor);
        }

        Log.e("NoxNativeBottom", "show aiadNative===desc:" + aiadNative.getDesc());


        String imageUrl = aiadNative.getImageUrl();
        String iconUrl = aiadNative.getIconUrl();

        adViewContainer.setVisibility(VISIBLE);
        // Only the ratio image container is used for media, so the Facebook media view stays
        // hidden. The ad image loads with the default banner drawable as a placeholder.
        findViewById(R.id.ad_facebook_media).setVisibility(GONE);
        //图片设置
        ImageLoader.with(context).setUrl(imageUrl)
                .setRequestOptions(RequestOptions.placeholderOf(R.drawable.banner_icon_default))//占位符
                .into(adViewContainer.getRatioImageView());

        Logger.debug(TAG,"iconUrl--->"+iconUrl+"---imageUrl--->"+imageUrl);

        //icon图片设置
        if(!TextUtils.isEmpty(iconUrl)){
            // A null or empty icon URL hides the icon; otherwise the icon is loaded and cropped
            // into a circle.
            adAppIcon.setVisibility(VISIBLE);
            ImageLoader.with(context).setUrl(iconUrl)
                    .setRequestOptions(RequestOptions.bitmapTransform(new CircleCropTransformation(context)))
                    .into(adAppIcon);
        }else{
            adAppIcon.setVisibility(GONE);
        }

        // The five listeners are replaced on every show, so a reused view always reports clicks
        // for the current ad.
        adHeadline.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        adBody.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        adViewContainer.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        adAppIcon.setOnClickListener(new NativeClickListener(context,aiadNative,listener));
        adCallToAction.setOnClickListener(new NativeClickListener(context,aiadNative,listener));

        Logger.debug(TAG,"shown???"+(getVisibility()==VISIBLE)+"---"+isShown()+"---"+getGlobalVisibleRect(new Rect())+"---"+  getLocalVisibleRect(new Rect()));

        Logger.debug(TAG,"first    Show");
        // The impression is counted unconditionally, so each call to show for the same placement
        // reports again.
        Telnono.getInstance().adImpression(aiadNative.getPlacementId());
        if(listener != null) listener.onTemplateImpression();


    }


}
