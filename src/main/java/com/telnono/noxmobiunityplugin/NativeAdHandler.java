/*
 * Keeps per-native-ad-ID state for a Unity bridge in three HashMaps: listeners, NoxNativeView
 * instances and the popup windows that host them. registNewNative stores the listener,
 * createNativeView builds the view and then its popup, loadNative fetches a template ad and hands
 * the result to the listener's onRequestFinish, and showNative places the popup at the listener's
 * position and renders a given ad in the view. hideNative dismisses the popup and removes all
 * three entries. Callers must pass non-null listeners, and an activity must be resolvable, as none
 * of these methods checks for null.
 */
package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;

import java.util.HashMap;

public class NativeAdHandler {
    private static final String TAG = "NativeAdHandler";

    /**
     * Keyed by getNativeID(); re-registering an ID replaces the earlier listener.
     */
    protected HashMap<String,NoxAdNativeListener>   nativelist = new HashMap<String,NoxAdNativeListener>();

    protected HashMap<String,PopupWindow> nativePopupList = new HashMap<String,PopupWindow>();

    protected  HashMap<String,NoxNativeView> nativeViewList = new HashMap<String,NoxNativeView>();

    /**
     * Optional override; when null, getContext falls back to the plugin's current activity.
     */
    Activity activity =null;

    /**
     * 注册新的对象，
     *
     * @param tmpNative
     */

    public void registNewNative(NoxAdNativeListener tmpNative){
        String nativeAdId = tmpNative.getNativeID();
        if(nativelist.containsKey(nativeAdId)){
            nativelist.remove(nativeAdId);
        }
        nativelist.put(nativeAdId,tmpNative);
        PluginUtils.e(TAG,"RegistNewNative() :" + tmpNative);
    }

    /**
     * 创建AdNative Objcet 对应的view
     *
     * @param tmpNative
     */
    public void createNativeView(NoxAdNativeListener tmpNative){
        String tempName = tmpNative.getNativeID();
        NoxNativeView noxNativeView =  nativeViewList.get(tempName);
        // Each ID gets one view; later calls keep the first one.
        if(noxNativeView == null){
            noxNativeView = new NoxNativeView(getContext());
            nativeViewList.put(tmpNative.getNativeID(),noxNativeView);
        }
        PluginUtils.e(TAG,"createNativeView() :" + tmpNative);
        // Called every time, but createNativePopup reuses an existing popup, which keeps its first
        // content view.
        createNativePopup(tmpNative);
    }

    private PopupWindow createNativePopup(NoxAdNativeListener tmpNative) {
        String tempName = tmpNative.getNativeID();
        PopupWindow nativePopup = nativePopupList.get(tempName);
        // Always present here, because createNativeView stores the view before calling this
        // method.
        NoxNativeView nativeView = nativeViewList.get(tempName);
        if(nativePopup == null){
            nativePopup = new PopupWindow(getContext());
            // The listener's width is used directly as pixels, with no dp conversion as in
            // BannerHandler; the height wraps the content.
            nativePopup.setWidth(tmpNative.getSizeWidth());
            nativePopup.setBackgroundDrawable(new BitmapDrawable());
            nativePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            nativePopup.setContentView(nativeView);
            nativePopupList.put(tempName,nativePopup);
        }
        PluginUtils.e(TAG,"createNativePopup() :" + tmpNative);
        return nativePopup;
    }

    /**
     * 请求对应NativeAdView,
     *
     * @param tmpNative
     */
    public void loadNative(final NoxAdNativeListener tmpNative){
        PluginUtils.e(TAG,"loadNative() :" + tmpNative);
        // Needs no earlier register or create call; the event and the ad, whether loaded or
        // failed, go to the listener unchanged.
        TelnonoAdFetcher.build()
                .fetchTemplateNative(tmpNative.getNativeID(),
                        tmpNative.getTelnoNoTemplate(),
                        new RequestTemplateNativeListener() {
                            @Override
                            public void onRequestFinish(NoxEvent noxEvent, AiadNative aiadNative) {
                                PluginUtils.e(TAG,"onRequestFinish() :" + tmpNative);
                                tmpNative.onRequestFinish(noxEvent,aiadNative);
                            }
                        });
    }

    /**
     *  动态显示nativeAdView
     *
     * @param tmpNative 对应native 广告列表对象
     * @param aiadNative  对应的广告对象
     */
    public void showNative(final NoxAdNativeListener tmpNative, final AiadNative aiadNative){
        PluginUtils.e(TAG,"showNative() :" + tmpNative);
        String tempName = tmpNative.getNativeID();
         final NoxNativeView noxNativeView = nativeViewList.get(tempName);
         final PopupWindow nativePopup = nativePopupList.get(tempName);
        PluginUtils.e(TAG,"noxNativeView :" + noxNativeView + "---------" + nativePopup);
        // Returns silently when createNativeView has not run for this ID or hideNative has removed
        // it.
        if(noxNativeView != null && nativePopup != null){
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View parent = getContext().getWindow().getDecorView().getRootView();
                    // Unlike banners, a visible popup is not dismissed first, so it keeps its
                    // first position and only the ad content is redrawn.
                    if (!nativePopup.isShowing()) {
                        PluginUtils.e(TAG,"position X:" + tmpNative.getPoX() + "----- y:"+tmpNative.getPoY());
                        nativePopup.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, tmpNative.getPoX(), tmpNative.getPoY());
                    }
                    // Each call renders again with a new template listener that logs each callback
                    // and then forwards it.
                    noxNativeView.show(aiadNative, new OnNativeTemplateListener() {
                        @Override
                        public void onTemplateImpression() {
                            PluginUtils.e(TAG,"onTemplateImpression");
                            tmpNative.onTemplateImpression();
                        }

                        @Override
                        public void onTemplateClick() {
                            PluginUtils.e(TAG,"onTemplateClick");
                            tmpNative.onTemplateClick();
                        }

                        @Override
                        public void onTemplateError(int errorCode, String errorMessage) {
                            PluginUtils.e(TAG,"onTemplateError"+ " errorCode:" + errorCode +"---errorMessage:" + errorMessage);
                            tmpNative.onTemplateError(errorCode,errorMessage);
                        }
                    });
                }
            });

        }

    }

    public void hideNative(final String apId){
        // Only the dismissing is posted to the main thread; the entries are removed on the
        // calling thread, which also registers, creates and shows them.
        final PopupWindow nativePopup = nativePopupList.get(apId);
        // The popup is captured before its entries are removed, so the posted task can still
        // dismiss it.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != nativePopup && nativePopup.isShowing()) {
                    nativePopup.dismiss();
                }
            }
        });
        if (nativePopupList.containsKey(apId)) {
            nativePopupList.remove(apId);
        }
        if (nativeViewList.containsKey(apId)) {
            nativeViewList.remove(apId);
        }

        if (nativelist.containsKey(apId)) {
            nativelist.remove(apId);
        }
    }
    /**
     * Can return null when the fallback has no activity; callers here use the result without
     * checking.
     */
    private Activity getContext() {
        if (this.activity == null) {
            return TelnonoSDKUnityPlugin.getCurrentActivity();
        }
        return this.activity;
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

}
