/*
 * Keeps per-banner-ID state for a Unity bridge in four HashMaps and shows banners as popup windows
 * placed at absolute screen coordinates. The expected order is registNewBanner to store the
 * listener, createBanner to build the view and its popup, showBannerABS to position the popup and
 * start a fetch, and hideBanner to dismiss it and drop the entries. showBannerABS does nothing
 * unless a listener, a popup and a view all exist for the ID. View work is posted to the
 * Activity's UI thread, while the maps are read and changed on the calling thread.
 */
package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.listener.AdBannerListener;

import java.util.HashMap;

public class BannerHandler {
    private static final String TAG = "BannerHandler";

    public BannerHandler() {

    }
    //banner id
    protected HashMap<String,NoxAdBannerListener>  bannerList = new HashMap<String,NoxAdBannerListener>();

    /**
     * One proxy per banner ID, replaced on each registration; showBannerABS passes its own inline
     * listener to the fetcher instead.
     */
    protected HashMap<String, AdBannerListenerProxy> bannerListenerProxyList = new HashMap<String, AdBannerListenerProxy>();

    /**
     * Filled only by createBanner, together with bannerPopupList; hideBanner removes entries from
     * this, bannerList and bannerPopupList.
     */
    protected HashMap<String,NoxBannerView>   bannerViewList = new HashMap<String,NoxBannerView>();

    protected  HashMap<String,PopupWindow> bannerPopupList = new HashMap<String,PopupWindow>();

    /**
     * 注册新的banner对象
     *
     * @param banner
     */
    public void registNewBanner(NoxAdBannerListener banner) {
        if (banner != null) {
            String tmpBannerID = banner.getBannerID();

            // Re-registering an ID replaces the earlier listener and builds a fresh proxy for it.
            if (bannerList.containsKey(tmpBannerID)) {
                bannerList.remove(tmpBannerID);
            }
            bannerList.put(tmpBannerID, banner);

            if (bannerListenerProxyList.containsKey(tmpBannerID)) {
                bannerListenerProxyList.remove(tmpBannerID);
            }
            AdBannerListenerProxy tmpbannerProxy = new AdBannerListenerProxy(banner);
            bannerListenerProxyList.put(tmpBannerID,tmpbannerProxy);
            PluginUtils.e(TAG,"registNewBanner() :" + banner);
        }
    }

    /**
     * 创建AdBanner视图,返回bannerID
     *
     * @param banner
     * @return bannerID
     */
    public String createBanner(NoxAdBannerListener banner) {
        // Stays null when banner is null, which is what the caller gets back.
        String tempBannerName = null;

        if (banner != null) {
            tempBannerName = banner.getBannerID();

            NoxBannerView noxBannerView = bannerViewList.get(tempBannerName);
            // A view already stored for the ID is reused as is, so a changed size on a later call
            // is not applied.
            if (noxBannerView == null) {

                noxBannerView = new NoxBannerView(getContext());
                // -1 for any width and height pair outside the four supported ones.
                int noxAndroidSize = getAndroidAdSizeFlag(banner);//获取size 转换

                noxBannerView.setBannerSize(noxAndroidSize);
                createBannerPopup(banner, noxBannerView); //创建页面视图关系
                bannerViewList.put(tempBannerName, noxBannerView);
            }
            PluginUtils.e(TAG,"createBanner() :" + banner);
        }

        return tempBannerName;
    }

    /**
     * 创建弹出框
     *
     * @param banner
     * @param noxBannerView
     */
    private PopupWindow createBannerPopup(NoxAdBannerListener banner, NoxBannerView noxBannerView) {
        PopupWindow bannerPopup = null;
        if (banner != null) {
            bannerPopup = bannerPopupList.get(banner.getBannerID());
            if (bannerPopup == null) {
                bannerPopup = new PopupWindow(getContext());
                int width =0;
                // Width -2 means the full screen width in pixels; otherwise one dp is added and
                // converted, e.g. 320 at density 2.0 gives dip2px(321) = 642.5, truncated to 642.
                if(banner.getSizeWidth() == -2){
                    width = getContext().getResources().getDisplayMetrics().widthPixels;
                }else{
                    width = (int)dip2px(banner.getSizeWidth() + 1);
                }

                int height =0 ;
                // Height -1 chooses by screen height in dp: a 1920-pixel screen at density 3.0
                // gives 640.5, cast to 640, which is at most 720, so 51 dp, i.e. 153.5 truncated
                // to 153 pixels.
                if(banner.getSizeHeight() == -1){
                    int heightDimen = getContext().getResources().getDisplayMetrics().heightPixels;
                    int displayHeight = (int)px2dip(heightDimen);
                    if(displayHeight <= 400){
                        height = (int)dip2px(33);
                    }else if(displayHeight <= 720){
                        height = (int)dip2px(51);
                    }else{
                        height = (int)dip2px(91);
                    }

                }else{
                    height = (int)dip2px(banner.getSizeHeight() + 1);
                }

                bannerPopup.setWidth(width);
                bannerPopup.setHeight(height);

                bannerPopup.setBackgroundDrawable(new BitmapDrawable());

                FrameLayout frame = new FrameLayout(getContext());
                // The frame holding the banner view is given the same size as the popup.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                frame.addView(noxBannerView, layoutParams);
                bannerPopup.setContentView(frame);
                bannerPopupList.put(banner.getBannerID(), bannerPopup);
            }
            PluginUtils.e(TAG,"createBannerPopup() :" + banner);
        }
        return bannerPopup;
    }

    /**
     * 获取banner 大小标识，未知尺寸返回 -1
     *
     * @param banner
     * @return
     */
    private int getAndroidAdSizeFlag(NoxAdBannerListener banner) {
        int adSize = -1;
        if (banner != null) {
            int bannerWidth = banner.getSizeWidth();
            int bannerHeight = banner.getSizeHeight();
            // Size codes passed to setBannerSize: 320x50 is 1, 320x100 is 2, 300x250 is 3, and screen
            // width with adaptive height (-2, -1) is 4.
            if (bannerWidth == 320 && bannerHeight == 50) {
                adSize = 1;
            } else if (bannerWidth == 320 && bannerHeight == 100) {
                adSize = 2;
            } else if (bannerWidth == 300 && bannerHeight == 250) {
                adSize = 3;
            } else if (bannerWidth == -2 && bannerHeight == -1) {
                adSize = 4;
            }
        }
        return adSize;
    }

    private float dip2px(double dpValue){
        final double scale = getContext().getResources().getDisplayMetrics().density;
        // The added 0.5 rounds once the caller casts to int; the double is turned into a string
        // and parsed back as a float.
        return Float.parseFloat(dpValue * scale + 0.5 +"");
    }

    private float px2dip(double pxValue){
        final double scale = getContext().getResources().getDisplayMetrics().density;
        return Float.parseFloat(pxValue/scale + 0.5 +"");
    }

    /**
     * 显示banner ,banner 依靠 bannerID显示指定位置即可。
     */
    public void showBannerABS(final String bannerID,final int x, final int y) {
        PluginUtils.e(TAG,"createBannerPopup() :" + bannerID);
        final NoxAdBannerListener banner = bannerList.get(bannerID);

        final PopupWindow bannerPopup = bannerPopupList.get(bannerID);

        final NoxBannerView noxBannerView = bannerViewList.get(bannerID);

        if (banner != null && bannerPopup != null && noxBannerView != null) {

            // With no activity set and none from the plugin, nothing is shown.
            if(getContext() == null){
                return;
            }
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View parent = getContext().getWindow().getDecorView().getRootView();
                    // Dismissing first makes the isShowing check pass, so a second call moves an
                    // already visible banner to the new x and y.
                    bannerPopup.dismiss();
                    if (!bannerPopup.isShowing()) {
                        bannerPopup.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x, y);
                    }
                    // Each call starts a new fetch into the same view; every callback is logged
                    // and then passed straight to the registered listener.
                    TelnonoAdFetcher.build()
                    .bannerPlacement(banner.getBannerID())
                    .fetchBanner(noxBannerView, new AdBannerListener() {
                        @Override
                        public void onAdLoaded(AiadBanner aiadBanner) {
                            PluginUtils.e(TAG,"showBannerABS onAdLoaded");
                            banner.onAdLoaded(aiadBanner);
                        }

                        @Override
                        public void onAdError(int errorCode, String errorMessage) {
                            PluginUtils.e(TAG,"showBannerABS onAdError" + " errorCode:" + errorCode +"---errorMessage:" + errorMessage);
                            banner.onAdError(errorCode,errorMessage);
                        }

                        @Override
                        public void onAdImpression() {
                            PluginUtils.e(TAG,"showBannerABS onAdImpression");
                            banner.onAdImpression();
                        }

                        @Override
                        public void onAdClick() {
                            PluginUtils.e(TAG,"showBannerABS onAdClick");
                            banner.onAdClick();
                        }
                    });
                }
            });
        }
    }

    /**
     * 隐藏banner
     *
     * @param bannerID
     */
    public void hideBanner(final String bannerID) {
        // With no activity, the entries are not removed either.
        if(getContext() == null){
            return;
        }
        // The popup is looked up now, as the maps are cleared below before the posted task runs.
        final PopupWindow tmpBannerPop = bannerPopupList.get(bannerID);
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != tmpBannerPop && tmpBannerPop.isShowing()) {
                    tmpBannerPop.dismiss();
                }
            }
        });
        // The proxy entry is kept, but a later showBannerABS for this ID does nothing until
        // registNewBanner and createBanner run again.
        if (bannerList.containsKey(bannerID)) {
            bannerList.remove(bannerID);
        }
        if (bannerPopupList.containsKey(bannerID)) {
            bannerPopupList.remove(bannerID);
        }
        if (bannerViewList.containsKey(bannerID)) {
            bannerViewList.remove(bannerID);
        }
    }

    /**
     * Optional override; when null, getContext falls back to the plugin's current activity.
     */
    private Activity activity;

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    /**
     * Can return null when the fallback has no activity; only showBannerABS and hideBanner check
     * for it.
     */
    private Activity getContext() {
        if (this.activity == null) {
            return TelnonoSDKUnityPlugin.getCurrentActivity();
        }
        return this.activity;
    }

}
