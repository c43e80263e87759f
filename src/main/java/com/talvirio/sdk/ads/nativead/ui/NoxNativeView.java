/*
 * Picks and hosts the template view for one native ad. show() looks up the ad's current source by
 * placement id and switches on its source type string to one of three fill methods. Each fill
 * method switches on the template type, builds the matching child view, copies in the style
 * settings this container holds, and swaps it in as the sole child. Style values come from XML
 * attributes in the constructor or from the setters, and are read only when show() builds a child,
 * so they must be set before show(). Missing data is reported to the listener with code -1 when
 * the listener is not null.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talvirio.sdk.R;
import com.talvirio.sdk.ConcreteSdk;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobBottomInstallView;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobIconView;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobSimpleFeedView;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookBottomInstallView;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookIconView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeBottomInstallView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeFeedView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeIconView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeSimpleFeedView;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

public class NoxNativeView extends FrameLayout {

    private static final String TAG = "NoxNativeView";

    /**
     * Kept from the constructor for initAttr; the fill methods use getContext() instead.
     */
    Context context;

    /**
     * Style state copied into each new child view. backgroundColor, callToActionBgColor,
     * callToActionTextColor and iconWidth are not read from XML and keep these defaults until
     * their setters run.
     */
    private int titleColor = Color.WHITE;
    private int backgroundColor = 0;
    private int callToActionBgColor = 0;
    private int callToActionTextColor = 0;
    private float titleSize = 12f;
    private float innerPadding = 0f;
    private float iconLeftMargin = 10f;
    private float iconTopMargin = 10f;
    private float iconRightMargin = 10f;
    private float iconBottomMargin = 10f;
    private float iconWidth = 0f;

    public NoxNativeView(@NonNull Context context) {
        this(context, null);
    }

    public NoxNativeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Every constructor chains here, so XML attributes are read on each construction path.
        // With a null attrs, values come from the theme or from the fallbacks passed to each
        // getter.
        initAttr(attrs);
    }

    //init noxNativeIconView attr
    private void initAttr(AttributeSet attrs) {
        //get style
        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.NoxNativeIconView);
        //get title text size
        titleSize = array.getDimension(R.styleable.NoxNativeIconView_title_size, 12f);
        //get title text color
        titleColor = array.getColor(R.styleable.NoxNativeIconView_title_color, Color.WHITE);
        //get inner view padding
        innerPadding = array.getDimension(R.styleable.NoxNativeIconView_inner_view_padding, 0f);

        //get icon view margin
        float allMargin = array.getDimension(R.styleable.NoxNativeIconView_icon_margin, -1f);
        // icon_margin uses -1 as an unset marker. When it is present, all four sides take it: 8
        // gives 8 on every side. When it is absent, all four sides first become -1, and then the
        // per-side attributes replace them, each defaulting to 10.
        iconLeftMargin = iconTopMargin = iconRightMargin = iconBottomMargin = allMargin;
        if (allMargin == -1) {
            // getDimension converts an attribute to pixels, but a fallback such as 10f is returned
            // as is, so an unset side is 10 raw pixels.
            iconLeftMargin = array.getDimension(R.styleable.NoxNativeIconView_icon_left_margin, 10f);
            iconTopMargin = array.getDimension(R.styleable.NoxNativeIconView_icon_top_margin, 10f);
            iconRightMargin = array.getDimension(R.styleable.NoxNativeIconView_icon_right_margin, 10f);
            iconBottomMargin = array.getDimension(R.styleable.NoxNativeIconView_icon_bottom_margin, 10f);
        }

        // The TypedArray must be recycled after the last read, so no read may follow this line.
        array.recycle();
    }

    /**
     * Setters only store the value. It reaches a template the next time show() builds one, and the
     * child already showing is not changed.
     */
    public void setNativeTitleColor(int color) {
        this.titleColor = color;
    }

    public void setNativeTitleSize(float size) {
        this.titleSize = size;
    }

    public void setNativeBackgoundColor(int color) {
        this.backgroundColor = color;
    }

    public void setCallToActionBgColor(int color) {
        this.callToActionBgColor = color;
    }

    public void setCallToActionTextColor(int color) {
        this.callToActionTextColor = color;
    }

    /**
     * Sets all four sides at once; per-side setters called afterwards override single sides.
     */
    public void setNativeIconMargin(float margin) {
        this.iconLeftMargin = margin;
        this.iconTopMargin = margin;
        this.iconRightMargin = margin;
        this.iconBottomMargin = margin;
    }

    public void setNativeIconLeftMargin(float margin) {
        this.iconLeftMargin = margin;
    }

    public void setNativeIconTopMargin(float margin) {
        this.iconTopMargin = margin;
    }

    public void setNativeIconRightMargin(float margin) {
        this.iconRightMargin = margin;
    }

    public void setNativeIconBottomMargin(float margin) {
        this.iconBottomMargin = margin;
    }

    public void setNativeIconInnerViewPadding(float padding) {
        this.innerPadding = padding;
    }

    public void setNativeIconWidth(float width) {
        this.iconWidth = width;
    }


    /**
     * Resolves the ad and dispatches by source; the listener may be null. A source type string
     * that matches no case falls into the default branch, which changes no children and calls no
     * listener.
     */
    public void show(AiadNative an, OnNativeTemplateListener listener) {
        // Visibility diagnostics only: the Rect arguments are throwaway and the results do not
        // affect control flow.
        Logger.log(TAG, "noxNativeView visiable===" + (this.getVisibility() == View.VISIBLE) + "===" + this.isShown() + "====" +
                this.getGlobalVisibleRect(new Rect()) + "===" + this.getLocalVisibleRect(new Rect()));
        if (an == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "no source");
            }
            return;
        }

        // The AiadNative handle only supplies the placement id here. The source and template type
        // come from AdPlacementManager's current impression entry for that id.
        String placementId = an.getPlacementId();
        final NativeAd nativeAd = AdPlacementManager.getInstance().getCurrentImpressionNativePlacementSource(placementId);
        // A null lookup result is reported with the same -1 "no source" error as a null handle.
        if (nativeAd == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "no source");
            }
            return;
        }

        // Source type matching is exact and case-sensitive. getSourceType() must not be null,
        // because a switch on a null String throws NullPointerException.
        switch (nativeAd.getSourceType()) {

            case "Telnono":
                fillTelnonoNative(an, nativeAd, listener);
                break;
            case "Facebook":
                fillFacebookNative(an, nativeAd, listener);
                break;
            case "AdMob":
                fillAdmobNative(an, nativeAd, listener);
                break;
            default:
                break;
        }

    }

    /**
     * Icon and both bottom install types build view classes that receive the listener through
     * their own show(). Feed and simple feed instead render through the Facebook SDK's template
     * views and hand the listener to ConcreteSdk by placement id. A template type outside the five
     * cases does nothing.
     */
    protected void fillFacebookNative(final AiadNative an, final NativeAd nativeAd, final OnNativeTemplateListener listener) {

        Logger.log(TAG, "fillFacebookNative");
        final int templateType = nativeAd.getTemplateType();
        switch (templateType) {
            case NativeAd.NATIVE_TYPE_ICON://icon view
                FacebookIconView iconView = new FacebookIconView(getContext());

                iconView.setNativeBackgoundColor(backgroundColor);
                iconView.setNativeTitleSize(titleSize);
                iconView.setNativeTitleColor(titleColor);
                iconView.setNativeIconLeftMargin(iconLeftMargin);
                iconView.setNativeIconTopMargin(iconTopMargin);
                iconView.setNativeIconRightMargin(iconRightMargin);
                iconView.setNativeIconBottomMargin(iconBottomMargin);
                iconView.setNativeIconInnerViewPadding(innerPadding);
                iconView.setNativeIconWidth(iconWidth);

                // Here show() runs before the view is attached, while the Telnono branch attaches
                // first. Keep the order of each branch when editing.
                iconView.show(an, listener);
                removeAllViews();
                addView(iconView);
                break;

            case NativeAd.NATIVE_TYPE_FEED://feed view
                // The listener is registered before the source is checked, and the error path
                // below does not undo that registration.
                ConcreteSdk.getInstance(getContext()).registerTemplateNativeListener(an.getPlacementId(), listener);
                com.facebook.ads.NativeAd facebookNativeImpressionSource = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(an.getPlacementId());
                if (facebookNativeImpressionSource == null) {
                    if (listener != null) {
                        listener.onTemplateError(-1, "ad source error");
                    }
                    return;
                }
                // render builds the view from the loaded Facebook ad with the fixed 300-height
                // template, so none of this container's style fields apply to it.
                View nativeAdView = NativeAdView.render(getContext(), facebookNativeImpressionSource, NativeAdView.Type.HEIGHT_300);
                removeAllViews();
                addView(nativeAdView);
                break;

            case NativeAd.NATIVE_TYPE_SIMPLE_FEED://banner view
                ConcreteSdk.getInstance(getContext()).registerTemplateNativeListener(an.getPlacementId(), listener);
                NativeBannerAd facebookNatviveBanner = AdPlacementManager.getInstance().getFacebookNatviveBanner(an.getPlacementId());
                if (facebookNatviveBanner == null) {
                    if (listener != null) {
                        listener.onTemplateError(-1, "ad source error");
                    }
                    return;
                }
                // Same pattern as the feed case, but it uses the native banner ad and the
                // 100-height banner template.
                View bannerView = NativeBannerAdView.render(getContext(), facebookNatviveBanner, NativeBannerAdView.Type.HEIGHT_100);
                removeAllViews();
                addView(bannerView);
                break;
            case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL://bottom install view
                // The first bottom install type receives no style values; only the _2 type takes
                // the background and call-to-action colours.
                FacebookBottomInstallView facebookBottomInstallView = new FacebookBottomInstallView(getContext());
                facebookBottomInstallView.show(an, listener);
                removeAllViews();
                addView(facebookBottomInstallView);
                break;
            case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL_2:
                FacebookBottomInstallView2 facebookBottomInstallView2 = new FacebookBottomInstallView2(getContext());
                facebookBottomInstallView2.setBottomInstallViewBgColor(backgroundColor);
                facebookBottomInstallView2.setCallToActionBgColor(callToActionBgColor);
                facebookBottomInstallView2.setCallToActionTextColor(callToActionTextColor);

                facebookBottomInstallView2.show(an, listener);
                removeAllViews();
                addView(facebookBottomInstallView2);
                break;
        }
    }

    /**
     * Same dispatch as fillFacebookNative, but every template type is built as a view class that
     * takes the listener through its own show(). Both NATIVE_TYPE_FEED and
     * NATIVE_TYPE_BOTTOM_INSTALL create an AdMobBottomInstallView.
     */
    protected void fillAdmobNative(final AiadNative an, final NativeAd nativeAd, final OnNativeTemplateListener listener) {
        Logger.log(TAG, "fillAdmobNative");
        final int templateType = nativeAd.getTemplateType();
        switch (templateType) {
            case NativeAd.NATIVE_TYPE_ICON://icon view
                AdMobIconView admobIconView = new AdMobIconView(getContext());

                admobIconView.setNativeBackgoundColor(backgroundColor);
                admobIconView.setNativeTitleSize(titleSize);
                admobIconView.setNativeTitleColor(titleColor);
                admobIconView.setNativeIconLeftMargin(iconLeftMargin);
                admobIconView.setNativeIconTopMargin(iconTopMargin);
                admobIconView.setNativeIconRightMargin(iconRightMargin);
                admobIconView.setNativeIconBottomMargin(iconBottomMargin);
                admobIconView.setNativeIconInnerViewPadding(innerPadding);
                admobIconView.setNativeIconWidth(iconWidth);

                // As in the Facebook branches, show() runs on the detached child before it
                // replaces the current content.
                admobIconView.show(an, listener);
                removeAllViews();
                addView(admobIconView);
                break;

            case NativeAd.NATIVE_TYPE_FEED:
                AdMobBottomInstallView adMobFeedView = new AdMobBottomInstallView(getContext());
                adMobFeedView.show(an, listener);
                removeAllViews();
                addView(adMobFeedView);
                break;

            case NativeAd.NATIVE_TYPE_SIMPLE_FEED:
                AdMobSimpleFeedView adMobSimpleFeedView = new AdMobSimpleFeedView(getContext());
                adMobSimpleFeedView.show(an, listener);
                removeAllViews();
                addView(adMobSimpleFeedView);
                break;

            case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL:
                AdMobBottomInstallView adMobBottomInstallView = new AdMobBottomInstallView(getContext());
                adMobBottomInstallView.show(an, listener);
                removeAllViews();
                addView(adMobBottomInstallView);
                break;

            case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL_2:
                AdMobBottomInstallView2 adMobBottomInstallView2 = new AdMobBottomInstallView2(getContext());
                adMobBottomInstallView2.setBottomInstallViewBgColor(backgroundColor);
                adMobBottomInstallView2.setCallToActionBgColor(callToActionBgColor);
                adMobBottomInstallView2.setCallToActionTextColor(callToActionTextColor);

                adMobBottomInstallView2.show(an, listener);
                removeAllViews();
                addView(adMobBottomInstallView2);
                break;
        }
    }

    /**
     * Same dispatch for the "Telnono" source, but every branch adds the child to this container
     * before calling its show(), so the child is attached when its show() runs. The icon and _2
     * bottom install types get style values as in the other fill methods.
     */
    protected void fillTelnonoNative(final AiadNative an, final NativeAd nativeAd, final OnNativeTemplateListener listener) {
        Logger.log(TAG, "fillTelnonoNative");
        final int templateType = nativeAd.getTemplateType();
        switch (templateType) {
            case NativeAd.NATIVE_TYPE_ICON://icon view
                NoxNativeIconView noxNativeIconView = new NoxNativeIconView(getContext());

                noxNativeIconView.setNativeBackgoundColor(backgroundColor);
                noxNativeIconView.setNativeTitleSize(titleSize);
                noxNativeIconView.setNativeTitleColor(titleColor);
                noxNativeIconView.setNativeIconLeftMargin(iconLeftMargin);
                noxNativeIconView.setNativeIconTopMargin(iconTopMargin);
                noxNativeIconView.setNativeIconRightMargin(iconRightMargin);
                noxNativeIconView.setNativeIconBottomMargin(iconBottomMargin);
                noxNativeIconView.setNativeIconInnerViewPadding(innerPadding);
                noxNativeIconView.setNativeIconWidth(iconWidth);


                // removeAllViews() drops any template left by an earlier show(), so repeated calls
                // do not stack children.
                removeAllViews();
                addView(noxNativeIconView);
                noxNativeIconView.show(an, listener);
                break;

            case NativeAd.NATIVE_TYPE_FEED:
                NoxNativeFeedView noxNativeFeedView = new NoxNativeFeedView(getContext());
                removeAllViews();
                addView(noxNativeFeedView);
                noxNativeFeedView.show(an, listener);
                break;

            case NativeAd.NATIVE_TYPE_SIMPLE_FEED:
                NoxNativeSimpleFeedView noxNativeSimpleFeedView = new NoxNativeSimpleFeedView(getContext());
                removeAllViews();
                addView(noxNativeSimpleFeedView);
                noxNativeSimpleFeedView.show(an, listener);
                break;

            case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL:
                NoxNativeBottomInstallView noxNativeBottomInstallView = new NoxNativeBottomInstallView(getContext());
                removeAllViews();
                addView(noxNativeBottomInstallView);
                noxNativeBottomInstallView.show(an, listener);
                break;

            case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL_2:
                NoxNativeBottomInstallView2 noxNativeBottomInstallView2 = new NoxNativeBottomInstallView2(getContext());
                noxNativeBottomInstallView2.setBottomInstallViewBgColor(backgroundColor);
                noxNativeBottomInstallView2.setCallToActionBgColor(callToActionBgColor);
                noxNativeBottomInstallView2.setCallToActionTextColor(callToActionTextColor);
                removeAllViews();
                addView(noxNativeBottomInstallView2);
                noxNativeBottomInstallView2.show(an, listener);
                break;
        }
    }

}
