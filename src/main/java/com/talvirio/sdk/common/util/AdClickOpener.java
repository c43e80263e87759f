package com.talvirio.sdk.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.core.exception.SdkException;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.utils.LoadingDialogUtils;
import com.talvirio.sdk.utils.RedirectUtils;

/**
 * Opens the link of a placement's current ad: its redirects are followed off the main thread
 * (with the loading dialog shown when the options ask for it), then the final link is opened
 * with ACTION_VIEW. The listener, which may be null, is called on the main thread.
 */
public class AdClickOpener {

    private static final String TAG = "AdClickOpener";

    public static void open(final Context context, String placementId, final OnAdClickOpenListener listener) {
        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placement == null) {
            notifyFailed(context, listener, 2001);
            return;
        }
        final String link = getLink(placement.getAdType(), placementId);
        if (TextUtils.isEmpty(link)) {
            notifyFailed(context, listener, 2002);
            return;
        }

        LoadingDialogUtils.showLoadingDialog(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                int code = 0;
                try {
                    // 0 sets no limit on the number of redirects; a store link has none to follow
                    url = link.startsWith("market://") ? link : RedirectUtils.resolveRedirects(link, 0);
                } catch (Throwable e) {
                    // RedirectUtils rethrows the checked SdkException undeclared
                    code = e instanceof SdkException ? 2004 : 2032;
                    Logger.debug(TAG, "resolve redirects failed:" + e);
                }
                final String finalUrl = url;
                final int resolveCode = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtils.dismissLoadingDialog();
                        if (resolveCode != 0) {
                            notifyFailed(context, listener, resolveCode);
                            return;
                        }
                        openUrl(context, finalUrl, listener);
                    }
                });
            }
        }).start();
    }

    /**
     * The link of the ad currently held for the placement, by its ad type (1 video, 2 native,
     * 3 rewarded video, 4 banner). Null when there is no such ad.
     */
    private static String getLink(int adType, String placementId) {
        switch (adType) {
            case 1:
                VideoAd videoAd = AdPlacementManager.getInstance().getCurrentVideoPlacementSource(placementId);
                return videoAd == null || videoAd.getEntity() == null ? null : videoAd.getEntity().getClickThrough();
            case 2:
                NativeAd nativeAd = AdPlacementManager.getInstance().getCurrentNativePlacementSource(placementId);
                return nativeAd == null ? null : nativeAd.getLinkUrl();
            case 3:
                VideoAd rewardedAd = AdPlacementManager.getInstance().getCurrentRewardVideoPlacementSource(placementId);
                return rewardedAd == null || rewardedAd.getEntity() == null ? null : rewardedAd.getEntity().getClickThrough();
            case 4:
                BannerAd bannerAd = AdPlacementManager.getInstance().getCurrentBannerPlacementSource(placementId);
                return bannerAd == null ? null : bannerAd.getClickThrough();
            default:
                return null;
        }
    }

    private static void openUrl(Context context, String url, OnAdClickOpenListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            notifyFailed(context, listener, 2032);
            return;
        }
        Logger.debug(TAG, "opened:" + url);
        if (listener != null) {
            listener.openSuccess();
        }
    }

    private static void notifyFailed(Context context, OnAdClickOpenListener listener, int code) {
        if (listener != null) {
            listener.openFailed(code, AiadMessage.getMsg(context, code));
        }
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
