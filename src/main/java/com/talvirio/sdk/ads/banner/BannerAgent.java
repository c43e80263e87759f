/*
 * Decides whether and when to fetch one banner ad for a placement, and sends that request.
 * initBanner builds the NoxBanner from the placement id and view, and must run before tryShow,
 * because requestAd's callbacks call into that banner. tryShow skips a refresh while the screen is
 * off and hands it to BannerRefreshManager instead. Otherwise it checks that the laid-out view is
 * at least the desired dp size before calling requestAd. requestAd posts the request through
 * BannerAdLoader and reports the result to the AdBannerListener. The firstRequest flag is shared
 * between these steps and separates the first load from later refreshes.
 */
package com.talvirio.sdk.ads.banner;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talvirio.sdk.ads.banner.ui.NoxBanner;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.response.ApiResponse;
import com.talvirio.sdk.common.util.DisplayUtils;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.salog.SALogManager;
import com.talvirio.sdk.setting.PreferenceKeys;

public class BannerAgent {

    private AdSize size;
    private String placementId;
    private NoxBannerView bannerView;
    private AdBannerListener listener;
    private NoxBanner banner;
    /**
     * Desired size in dp, copied from AdSize in initBanner. If the size is null or empty these
     * stay 0, so any view size passes the space check.
     */
    private int desiredWidth = 0;
    private int desiredHeight = 0;
    private static String TAG = "BannerAgent";
    private BaseContext baseContext;
    private BannerContext bannerContext;
    private BannerAdLoader bannerAdLoader;
    /**
     * True until the first requestAd call; tryShow only defers to the refresh timer once this is
     * false.
     */
    boolean firstRequest = true;
    public BannerAgent(BaseContext baseContext, BannerContext bannerContext){
        this.baseContext = baseContext;
        this.bannerContext = bannerContext;
        // Each agent owns its own loader, bound to the BannerContext that created it.
        this.bannerAdLoader = new BannerAdLoader(bannerContext);
    }

    public void setSize(AdSize size) {
        this.size = size;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerView(NoxBannerView banner) {
        this.bannerView = banner;
    }

    public void setListener(AdBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Must run after the setters, since it reads size, placementId, bannerView and listener, and
     * before tryShow, which relies on banner being set.
     */
    public void initBanner(){
        if (size != null && !size.isEmpty()) {
            desiredWidth = size.getWidth();
            desiredHeight = size.getHeight();
        }
        banner = new NoxBanner(placementId, bannerView);
        banner.setBannerListener(listener);
        banner.createBanner();
    }

    public void tryShow(){
        Logger.debug(TAG, "loadBannerAd");

        // Both debug lines assume the banner view is attached to a parent, because getParent() is
        // cast to View.
        Logger.debug(TAG, "bannerView show???" + bannerView.isShown() + bannerView.getGlobalVisibleRect(new Rect()));
        Logger.debug(TAG, "bannerView parent show???" + ((View) bannerView.getParent()).isShown() + ((View) bannerView.getParent()).getGlobalVisibleRect(new Rect()));

        Context context = bannerView.getContext();

        // The screen-off check runs only for Activity or Service contexts; with any other context
        // the code goes straight to the size check.
        if (context instanceof Activity) {
            Activity activity = (Activity) bannerView.getContext();
            PowerManager powerManager = (PowerManager) bannerView.getContext().getSystemService(Context.POWER_SERVICE);

            boolean screenOn = powerManager.isScreenOn();

            Logger.debug(TAG, "activity state:" + activity.isFinishing() + "---isScreenOn:" + screenOn);

            // On a refresh while the screen is off, defer to the refresh timer instead of requesting now
            if (!firstRequest && !activity.isFinishing() && !screenOn) {
                BannerRefreshManager.getInstance().scheduleRefresh(placementId);
                return;
            }
        } else if (context instanceof Service) {

            PowerManager powerManager = (PowerManager) bannerView.getContext().getSystemService(Context.POWER_SERVICE);

            boolean screenOn = powerManager.isScreenOn();

            Logger.debug(TAG, "activity state:" + "---isScreenOn:" + screenOn);

            if (!firstRequest && !screenOn) {
                BannerRefreshManager.getInstance().scheduleRefresh(placementId);
                return;
            }
        }
        // A pending refresh for this placement is dropped before measuring, so the timer does not
        // fire a second tryShow on top of this one.
        BannerRefreshManager.getInstance().cancelRefresh(placementId);

        if (bannerView.isShown()) {
            // View sizes come in pixels and are converted with DisplayUtils.pxToDp and truncated
            // to int, so they can be compared with the dp values from AdSize.
            int widthDp = (int) DisplayUtils.pxToDp(bannerView.getContext(), bannerView.getWidth());
            int heightDp = (int) DisplayUtils.pxToDp(bannerView.getContext(), bannerView.getHeight());
            Logger.debug(TAG, "checkViewSize--child123--widthDp:" + widthDp + "--heightDp:" + heightDp);
            // Both dimensions must be at least the desired size, and equal values pass. With a
            // desired 320x50, a 360x50 view sends a request, while a 300x50 view reports the space
            // error.
            if (desiredWidth <= widthDp && desiredHeight <= heightDp) {

                requestAd();
            } else {

                Log.e(PreferenceKeys.sdkNameKey, "The Banner Which PlacementId Is \"" + placementId + "\" Don't Have Enough Space To Show!" +
                        "The Desired Width Is " + desiredWidth + "dp And The Desired Height Is " + desiredHeight + "dp." +
                        "But The Actual Width Is " + widthDp + "dp And The Actual Height Is " + heightDp + "dp.");
                if (listener != null) {
                    listener.onAdError(-1, "have not enough space to show");
                }
            }
        } else {
            // The view is not shown yet, so the check waits for the next global layout pass. It
            // does not check isShown again at that point.
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Logger.debug(TAG, "checkParentView---globalLayout--child--width:" + bannerView.getWidth() + "--height:" + bannerView.getHeight());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself, so it runs the size check only once. The
                        // removal method has a different name before API 16.
                        bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        bannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    int widthDp = (int) DisplayUtils.pxToDp(bannerView.getContext(), bannerView.getWidth());

                    int heightDp = (int) DisplayUtils.pxToDp(bannerView.getContext(), bannerView.getHeight());
                    Logger.debug(TAG, "checkViewSize--child456--widthDp:" + widthDp + "--heightDp:" + heightDp);
                    if (desiredWidth <= widthDp && desiredHeight <= heightDp) {

                        requestAd();
                    } else {

                        Log.e(PreferenceKeys.sdkNameKey, "The Banner Which PlacementId Is \"" + placementId + "\" Don't Have Enough Space To Show!" +
                                "The Desired Width Is " + desiredWidth + "dp And The Desired Height Is " + desiredHeight + "dp." +
                                "But The Actual Width Is " + widthDp + "dp And The Actual Height Is " + heightDp + "dp.");
                        if (listener != null) {
                            listener.onAdError(-1, "have not enough space to show");
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests are sent only from the two successful size checks in tryShow.
     */
    private void requestAd() {
        // This is cleared before the request is sent, so later tryShow calls count as refreshes
        // even if this request fails. The callbacks read the value this request was sent with.
        final boolean first = firstRequest;
        firstRequest = false;
        Context context = bannerView.getContext();
        SDKRequestEntity sdkRequestEntity = new SDKRequestEntity();
        sdkRequestEntity.setW(desiredWidth);
        sdkRequestEntity.setH(desiredHeight);
        // The request carries the desired dp size together with the app key, token and geo taken
        // from the BaseContext.
        sdkRequestEntity.initRequestEntity(context, baseContext.getAppInfo().getAppkey(), placementId, baseContext.getAppInfo().getToken());
        sdkRequestEntity.setGeo(baseContext.getGeo());

        // The "start" event is tracked here, and "success" later only when a usable BannerAd was
        // built.
        SALogManager.getInstance().trackAdRequest(placementId, "start");

        bannerAdLoader.executeRequest(sdkRequestEntity, new ResponseCallback<SDKBannerAdResponseEntity>() {

            @Override
            public void onSuccess(ApiResponse<SDKBannerAdResponseEntity> response) {
                Logger.debug(TAG, "bannerView getdata show???" + bannerView.isShown() + bannerView.getGlobalVisibleRect(new Rect()));
                // A null response is reported as "no fill". A non-null response whose data has no
                // banner gives a null bannerAd, which skips onAdLoaded but still reaches the
                // placement registration and banner.load().
                if (response != null) {
                    BannerAd bannerAd = null;
                    SDKBannerAdResponseEntity responseEntity = response.getData();
                    bannerAd = toBannerAd(responseEntity);
                    if (bannerAd != null) {
                        SALogManager.getInstance().trackAdRequest(placementId, "success");
                        if (listener != null) {
                            listener.onAdLoaded(bannerAd);
                        }
                    }
                    // cancelClick is called only on the outcome of the first request, whether that
                    // outcome is success, no fill or failure.
                    if (first) {
                        banner.cancelClick();
                    }
                    // The ad, which may be null, is stored under the placement in
                    // AdPlacementManager before banner.load() is called.
                    AdPlacementManager.getInstance().addBannerPlacementSource(placementId, bannerAd);
                    banner.load();
                } else {
                    if (listener != null) {
                        listener.onAdError(-1, "no fill");
                    }
                    if (first) {
                        banner.cancelClick();
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse<SDKBannerAdResponseEntity> response) {
                if (first) {
                    banner.cancelClick();
                }
                if (listener != null) {
                    listener.onAdError(-1, "request error");
                }
            }

        });

    }

    /**
     * Returns null unless both the response entity and its nested banner ad are present. Bid
     * identifiers come from the top level, and the image, trackers and click-through come from the
     * nested ad.
     */
    private BannerAd toBannerAd(SDKBannerAdResponseEntity sdkBannerAdResponseEntity) {
        BannerAd bannerAd = null;
        if (sdkBannerAdResponseEntity != null && sdkBannerAdResponseEntity.getBannerAd() != null) {
            bannerAd = new BannerAd();
            bannerAd.setAdType(sdkBannerAdResponseEntity.getAdType());
            bannerAd.setBidid(sdkBannerAdResponseEntity.getBidid());
            bannerAd.setBidRequestId(sdkBannerAdResponseEntity.getBidRequestId());
            bannerAd.setImpid(sdkBannerAdResponseEntity.getImpid());
            bannerAd.setImgUrl(sdkBannerAdResponseEntity.getBannerAd().getImgUrl());
            bannerAd.setImptrackers(sdkBannerAdResponseEntity.getBannerAd().getImptrackers());
            bannerAd.setClickTrackings(sdkBannerAdResponseEntity.getBannerAd().getClickTrackings());
            bannerAd.setClickThrough(sdkBannerAdResponseEntity.getBannerAd().getClickThrough());
        }
        return bannerAd;
    }

}
