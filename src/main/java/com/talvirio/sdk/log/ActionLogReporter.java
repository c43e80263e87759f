/*
 * Process-wide singleton that reports ad impressions and clicks. reportAction builds a request
 * entity with app, device and user data, and reads the placement's ad type to pick the ad
 * currently held for that placement. It fires that ad's tracker URLs through reportLogs, copies
 * the ad's impression and bid request ids into the entity, and hands it to the ActionLogContext
 * found through ContextProxy. setContext has to be called before reportAction or
 * buildVideoRequest, because buildRequest reads the app info from that context.
 */
package com.talvirio.sdk.log;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.AdEntity;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKActionLogRequestEntity;
import com.talvirio.sdk.utils.DeviceInfoUtils;
import com.talvirio.sdk.utils.UserFeatureHolder;

import java.util.List;

/**
 * package: com.talvirio.sdk.log
 * description：用户行为日志上报
 */
public class ActionLogReporter {
    /**
     * Set only by setContext and read by buildRequest; while it is still null, buildRequest throws
     * a NullPointerException.
     */
    private BaseContext context;
    private static ActionLogReporter instance;

    /**
     * Created lazily on the first call; later calls return that same object.
     */
    public static ActionLogReporter getInstance() {
        if (instance == null) {
            instance = new ActionLogReporter();
        }
        return instance;
    }

    public void setContext(BaseContext baseContext) {
        context = baseContext;
    }

    /**
     * Hands each URL to actionLogContext.actionLog(url) in list order. A null or empty list, or no
     * registered log context, sends nothing.
     */
    public void reportLogs(List<String> logUrlList) {

        ActionLogContext actionLogContext = (ActionLogContext) ContextProxy.getNoxContext("aiad_action_log_context");

        if (logUrlList == null || logUrlList.isEmpty()) {
            return;
        }

        for (String url : logUrlList) {
            if (actionLogContext != null) {
                actionLogContext.actionLog(url);
            }
        }
    }

    /**
     * Returns without reporting anything when the placement is unknown or no current ad exists for
     * its type. For an ad type outside 1 to 4, no trackers fire and impid and bid request id stay
     * unset, but the action log is still sent. Example: reportAction(2002, id) on a type-2
     * placement fires the native ad's click trackers, then logs action 2002 with that ad's ids.
     */
    public void reportAction(int actionType, String placementId) {
        SDKActionLogRequestEntity requestEntity = buildRequest();
        if (requestEntity == null) {
            return;
        }
        requestEntity.setPlacementId(placementId);
        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placement == null) {
            return;
        }
        int adType = placement.getAdType();
        // ad types: 3 reward video, 2 native, 1 video, 4 banner
        if (adType == 3) {
            VideoAd videoAd = AdPlacementManager.getInstance().getCurrentRewardVideoPlacementSource(placementId);
            // The entity check is needed because reportEntityTrackers reads its tracker lists
            // without a null guard on the entity itself.
            if (videoAd == null || videoAd.getEntity() == null) {
                return;
            }
            reportEntityTrackers(actionType, videoAd.getEntity());
            requestEntity.setImpid(videoAd.getImpId());
            requestEntity.setBidRequestId(videoAd.getBidRequestId());

        } else if (adType == 2) {
            // An impression makes the ad last fetched for the placement its shown one, as
            // NoxNativeView does when it shows, so that an ad the app shows itself is reported
            // and its later clicks find it.
            NativeAd nativeAd = actionType == 2001
                    ? AdPlacementManager.getInstance().getCurrentImpressionNativePlacementSource(placementId)
                    : AdPlacementManager.getInstance().getCurrentNativePlacementSource(placementId);
            if (nativeAd == null) {
                return;
            }
            reportNativeTrackers(actionType, nativeAd);
            requestEntity.setImpid(nativeAd.getImpId());
            requestEntity.setBidRequestId(nativeAd.getBidRequestId());

        } else if (adType == 1) {
            VideoAd normalVideoAd = AdPlacementManager.getInstance().getCurrentVideoPlacementSource(placementId);
            if (normalVideoAd == null || normalVideoAd.getEntity() == null) {
                return;
            }
            reportEntityTrackers(actionType, normalVideoAd.getEntity());
            requestEntity.setImpid(normalVideoAd.getImpId());
            requestEntity.setBidRequestId(normalVideoAd.getBidRequestId());

        } else if (adType == 4) {
            BannerAd bannerAd = AdPlacementManager.getInstance().getCurrentBannerPlacementSource(placementId);
            if (bannerAd == null) {
                return;
            }
            reportBannerTrackers(actionType, bannerAd);
            requestEntity.setImpid(bannerAd.getImpid());
            requestEntity.setBidRequestId(bannerAd.getBidRequestId());
        }
        Logger.log("ActionLog", "reportExternalAction  call");

        // The log context is looked up again here rather than reused, so a context registered
        // after startup is still found.
        ActionLogContext actionLogContext = (ActionLogContext) ContextProxy.getNoxContext("aiad_action_log_context");
        if (actionLogContext != null) {
            actionLogContext.actionLog(actionType, requestEntity);
        }
    }

    // action types: 2001 impression, 2002 click
    private void reportEntityTrackers(int actionType, AdEntity adSource) {
        // Only 2001 and 2002 fire trackers; any other action type falls to default and sends no
        // tracker URLs, though reportAction still sends its action log.
        switch (actionType) {
            case 2001:
                Logger.log("ActionLog", "RTB impression:" + adSource.getImpressionPoint());
                if (adSource.getImptrackers() != null) {
                    reportLogs(adSource.getImptrackers());
                }
                break;
            case 2002:
                Logger.log("ActionLog", "RTB click:" + adSource.getClickTracking());
                // Clicks are skipped on an empty list as well as a null one, while impressions
                // check only for null.
                if (adSource.getClickTrackings() != null && adSource.getClickTrackings().size() != 0) {
                    reportLogs(adSource.getClickTrackings());
                }
                break;

            default:
                break;
        }
    }

    /**
     * The lists go straight to reportLogs, whose own null and empty check covers a native ad
     * without trackers.
     */
    private void reportNativeTrackers(int actionType, NativeAd nativeAd) {
        switch (actionType) {
            case 2001:
                Logger.log("ActionLog", "native impression:" + nativeAd.getImptrackers());
                reportLogs(nativeAd.getImptrackers());
                break;
            case 2002:
                Logger.log("ActionLog", "native click:" + nativeAd.getClicktrackers());
                reportLogs(nativeAd.getClicktrackers());
                break;
            default:
                break;
        }
    }

    /**
     * Same action split as the native path; a banner's click URLs come from getClickTrackings.
     */
    private void reportBannerTrackers(int actionType, BannerAd bannerAd) {
        switch (actionType) {
            case 2001:
                reportLogs(bannerAd.getImptrackers());
                break;
            case 2002:
                reportLogs(bannerAd.getClickTrackings());
                break;
            default:
                break;
        }
    }

    /**
     * Each call returns a new entity holding the context's token and appkey, the fixed platform
     * "android" and version "1.9.1", and the current device and user-feature data. Placement and
     * ids are left for the caller to fill.
     */
    private SDKActionLogRequestEntity buildRequest() {
        SDKActionLogRequestEntity requestEntity = new SDKActionLogRequestEntity();
        requestEntity.setToken(context.getAppInfo().getToken());
        requestEntity.setAppkey(context.getAppInfo().getAppkey());
        requestEntity.setPlatform("android");
        requestEntity.setVer("1.9.1");

        requestEntity.setDevice(DeviceInfoUtils.getDeviceEntity(context.getContext()));

        requestEntity.setUserInfo(UserFeatureHolder.getUserFeature(context.getContext()));

        return requestEntity;
    }

    /**
     * Gives the same base entity, filled with the video ad's placement, impression and bid request
     * ids, without sending it or firing trackers; a null ad yields null.
     */
    public SDKActionLogRequestEntity buildVideoRequest(VideoAd videoAd) {
        SDKActionLogRequestEntity requestEntity = null;
        if (videoAd == null) {
            return requestEntity;
        }

        requestEntity = buildRequest();
        requestEntity.setPlacementId(videoAd.getPlacementId());
        requestEntity.setImpid(videoAd.getImpId());
        requestEntity.setBidRequestId(videoAd.getBidRequestId());
        return requestEntity;
    }
}
