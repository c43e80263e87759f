/*
 * Requests a video ad for one placement and turns the server's answer into an AdEntity wrapped in
 * a VideoAd. It registers that VideoAd with AdPlacementManager and reports the outcome to one
 * AdLoadListener. load builds an SDKRequestEntity and sends it through RewardedRequester;
 * onAdResponse or onAdLoadFailed then runs from the response callback. toAdEntity and
 * applyCompanionAds copy the video fields and sort companion images into an icon and end cards.
 * When caching is requested, the video and end-card files are downloaded first, and success, the
 * available state and the retry stop follow only a good download.
 */
package com.talvirio.sdk.ads.rewarded;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.cache.DownloadCallback;
import com.talvirio.sdk.ads.cache.FileDownloadManager;
import com.talvirio.sdk.ads.cache.FileDownloadTask;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.AdEntity;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.response.ApiResponse;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.entity.SDKVideoAdCompanionadEntity;
import com.talvirio.sdk.entity.SDKVideoAdEntity;
import com.talvirio.sdk.entity.SDKVideoAdResponseEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.log.TrackingEventBinder;
import com.talvirio.sdk.salog.SALogManager;

import java.util.ArrayList;
import java.util.List;

public class RewardedAdLoader {

    private Context androidContext;
    private BaseContext baseContext;

    /**
     * Single listener for every load started through this instance. onAdResponse, the download
     * callback and onAdLoadFailed each check it for null, so a load can run without one.
     */
    private AdLoadListener loadListener;

    /**
     * Built in the constructor from rewardedContext; it sends every ad request this loader makes.
     */
    private RewardedRequester requester;

    private RewardedContext rewardedContext;

    public RewardedAdLoader(BaseContext baseContext, RewardedContext rewardedContext) {
        this.baseContext = baseContext;
        this.rewardedContext = rewardedContext;
        // The Android context comes from rewardedContext, not from baseContext. It is used for the
        // request entity, the cache path and the downloads.
        this.androidContext = rewardedContext.getContext();
        this.requester = new RewardedRequester(this.rewardedContext);
    }


    /**
     * isAutoRetry allows a retry through loadAdRetry on failure. hasCache turns on downloading the
     * video and end-card files before success is reported.
     */
    public void load(String placement, final boolean isAutoRetry, final boolean hasCache) {
        // Passing null as the size leaves width and height unset in the request.
        load(null, placement, isAutoRetry, hasCache);
    }

    public void load(AdSize adSize, final String placement, final boolean isAutoRetry, final boolean hasCache) {

        Logger.log("RewardedAgent","loadRewardDetail----placementId:" + placement);

        // The start is logged before the request is sent, so it is recorded even when the network
        // call then fails.
        SALogManager.getInstance().trackAdRequest(placement, "start");

        final SDKRequestEntity requestEntity = new SDKRequestEntity();

        // Width and height are copied only for a non-null, non-empty AdSize; otherwise the request
        // goes out without them.
        if (adSize != null && !adSize.isEmpty()) {
            requestEntity.setW(adSize.getWidth());
            requestEntity.setH(adSize.getHeight());
        }

        requestEntity.initRequestEntity(androidContext,
                rewardedContext.getAppInfo().getAppkey(),
                placement,
                rewardedContext.getAppInfo().getToken());

        // Geo comes from the base context, while app key and token above come from
        // rewardedContext's app info.
        requestEntity.setGeo(baseContext.getGeo());


        // The callback captures placement and both flags, so each load call keeps its own settings
        // even when several are in flight on one loader.
        requester.sendRequest(requestEntity, new ResponseCallback<SDKVideoAdResponseEntity>() {
            @Override
            public void onSuccess(ApiResponse<SDKVideoAdResponseEntity> response) {
                onAdResponse(placement, response.getData(), isAutoRetry, hasCache);
            }

            @Override
            public void onFailure(ApiResponse<SDKVideoAdResponseEntity> errorResponse) {
                // Passes the server's code and message through unchanged, unlike the -1 "failed"
                // used for an empty or unusable response.
                onAdLoadFailed(placement, errorResponse.getCode(), errorResponse.getMessage(), isAutoRetry);

            }
        });
    }


    /**
     * Handles a response that arrived in one of four ways: null data, an unusable ad, a cached
     * load or an uncached load. Example: adType 3 with hasCache true stores the VideoAd as a
     * rewarded source and downloads its files. After a good download it sets the rewarded state to
     * 1, stops the retry and calls loadSuccess.
     */
    private void onAdResponse(final String placement, final SDKVideoAdResponseEntity video,
                              final boolean isAutoRetry, final boolean hasCache) {

        Logger.log("RewardedAgent","onAdLoadSuccess");

        // A null body counts as a failure even though the request itself succeeded. Both the retry
        // and the listener are used here.
        if (video == null) {
            if (isAutoRetry) {
                AdPlacementManager.getInstance().loadAdRetry(placement);
            }

            if (loadListener != null) {
                loadListener.loadFailed(-1, "failed");
            }

            Logger.log("RewardedAgent","onAdLoadSuccess---failed--response null---available:not set --canRetry:"
                    + isAutoRetry);

        } else {

            final AdEntity adEntity = toAdEntity(video.getVideoAd());

            // toAdEntity returns null only for a null videoAd, so this condition is false exactly
            // when getVideoAd() is null.
            if (adEntity != null && video.getVideoAd() != null) {

                Logger.log("RewardedAgent","onAdLoadSuccess111111");

                SALogManager.getInstance().trackAdRequest(placement, "success");

                // This one VideoAd carries the placement and bid identifiers along with the
                // entity. It is both stored in AdPlacementManager and handed to loadSuccess.
                final VideoAd protocolModel = new VideoAd();
                protocolModel.setPlacementId(placement);
                protocolModel.setBidId(video.getBidid());
                protocolModel.setImpId(video.getImpid());
                protocolModel.setBidRequestId(video.getBidRequestId());
                protocolModel.setAdType(video.getAdType());
                protocolModel.setEntity(adEntity);

                // 3: rewarded video, 1: full screen video
                if (video.getAdType().intValue() == 3) {
                    Logger.log("RewardedAgent","addRewardedVideo source---placement:" + placement);
                    AdPlacementManager.getInstance().addRewardedVideoPlacementSource(placement, protocolModel);
                } else if (video.getAdType().intValue() == 1) {
                    Logger.log("RewardedAgent","addFullScreenVideo source---placement:" + placement);
                    AdPlacementManager.getInstance().addVideoPlacementSource(placement, protocolModel);
                }

                // Reached for every adType. A type other than 3 or 1 has not been stored as a
                // placement source but still goes on to caching and success.
                Logger.log("RewardedAgent","onAdLoadSuccess222222---isSupportLoad:" + hasCache);

                if (hasCache) {

                    // The video URL is always first, and end-card images are added only when
                    // companion ads set them, so the list holds one to three URLs.
                    final List<String> urlList = new ArrayList<>();
                    urlList.add(adEntity.getVideoSrc());
                    if (adEntity.getEndCardSrcLandscape() != null) {
                        urlList.add(adEntity.getEndCardSrcLandscape());
                    }
                    if (adEntity.getEndCardSrcPortrait() != null) {
                        urlList.add(adEntity.getEndCardSrcPortrait());
                    }

                    FileDownloadTask fileDownloadTask = new FileDownloadTask();
                    // The result string reports the download outcome: "-1" is taken as failure and
                    // anything else as success.
                    fileDownloadTask.execute(androidContext, urlList, new DownloadCallback() {
                        @Override
                        public void onDownloadResult(String res) {
                            Logger.log("RewardedAgent","onAdLoadSuccess------>result:" + res + "---placementId:"
                                    + placement + "---adType:" + video.getAdType());
                            if (res.equals("-1")) {
                                if (isAutoRetry) {
                                    AdPlacementManager.getInstance().loadAdRetry(placement);
                                }

                                if (loadListener != null) {
                                    loadListener.loadFailed(-1, "failed");
                                }

                            } else {
                                //available yet
                                int adLoadType = AdPlacementManager.getInstance().getPlacementType(placement);
                                // The type here comes from AdPlacementManager's placement config,
                                // not from the response's adType used when storing the source.
                                // State 1 is set only for types 3 and 1.
                                if (adLoadType == 3) {
                                    Logger.log("RewardedAgent","set rewarded state available:::"
                                            + (loadListener == null ? "" : loadListener.hashCode()));
                                    AdPlacementManager.getInstance().setRewardedState(placement, 1);
                                }

                                if (adLoadType == 1) {
                                    Logger.log("RewardedAgent","set fullscreen state available  adloadListener:::" + (loadListener == null ? "" : loadListener.hashCode()));
                                    AdPlacementManager.getInstance().setVideoState(placement, 1);
                                }


                                SALogManager.getInstance().trackAdRequest(placement,
                                        "cache_success");
                                // Because the retry is stopped only after a good download, a
                                // failed download keeps retrying when isAutoRetry is set.
                                AdPlacementManager.getInstance().stopLoadAdRetry(placement);

                                if (loadListener != null) {
                                    loadListener.loadSuccess(protocolModel);
                                }

                            }
                        }
                    });

                } else {

                    // Without caching, no available state is set and stopLoadAdRetry is not
                    // called. Success is reported as soon as the source is stored.
                    Logger.log("RewardedAgent","onAdLoadSuccess---no cache");

                    if (loadListener != null) {
                        loadListener.loadSuccess(protocolModel);
                    }
                }

            } else {
                // With auto-retry on, only the retry is scheduled and the listener hears nothing;
                // without it, the listener gets -1.
                if (isAutoRetry) {
                    AdPlacementManager.getInstance().loadAdRetry(placement);
                } else {
                    if (loadListener != null) {
                        loadListener.loadFailed(-1, "failed");
                    }
                    Logger.log("RewardedAgent","onAdLoadSuccess---failed---adEntity null---available:not set --canRetry:"
                            + isAutoRetry);
                }
            }
        }
    }

    /**
     * Returns null only for a null input; otherwise it copies title, duration, size, media URL,
     * click and impression fields.
     */
    private AdEntity toAdEntity(final SDKVideoAdEntity videoEntity) {

        if (videoEntity == null) {
            return null;
        } else {

            final AdEntity adEntity = new AdEntity();

            adEntity.setGameName(videoEntity.getAdTitle());
            adEntity.setVideoTime(videoEntity.getDuration());
            adEntity.setVideoWidth(videoEntity.getMediaFileWidth());
            adEntity.setVideoHeight(videoEntity.getMediaFileHeight());
            adEntity.setVideoSrc(videoEntity.getMediaFile());
            adEntity.setClickThrough(videoEntity.getClickThrough());
            adEntity.setClickTracking(videoEntity.getClickTracking());
            // The click-through URL also serves as the landing page.
            adEntity.setLandingPageUrl(videoEntity.getClickThrough());
            adEntity.setImpressionPoint(videoEntity.getImpression());

            adEntity.setImptrackers(videoEntity.getImptrackers());
            adEntity.setClickTrackings(videoEntity.getClickTrackings());

            // The cache location is computed from the media URL whether or not hasCache later
            // starts a download.
            String cacheUrl = FileDownloadManager.getInstance().getHashedCachedUrl(androidContext, videoEntity.getMediaFile());
            adEntity.setVideoLocalCacheUrl(cacheUrl);

            applyCompanionAds(adEntity, videoEntity);

            TrackingEventBinder.bindTrackingEvents(adEntity, videoEntity);

            return adEntity;
        }
    }

    /**
     * Sorts each sized companion by shape: square becomes the icon, wider than tall the landscape
     * end card, and taller than wide the portrait one. A later entry of the same shape overwrites
     * an earlier one. Example: 320x480 is portrait, 480x320 is landscape and 100x100 is the icon.
     */
    private void applyCompanionAds(AdEntity adEntity, SDKVideoAdEntity videoEntity) {
        List<SDKVideoAdCompanionadEntity> companionads = videoEntity.getCompanionads();
        // A null or empty list leaves the entity unchanged.
        if (companionads == null || companionads.size() == 0) {
            return;
        }

        for (SDKVideoAdCompanionadEntity companionEntity : companionads) {
            // Entries missing a size are skipped. A decimal or padded size such as " 480.0" is
            // read as 480; a non-numeric size makes Double.parseDouble throw
            // NumberFormatException.
            if (TextUtils.isEmpty(companionEntity.getHeight())
                    || TextUtils.isEmpty(companionEntity.getWidth())) {
                continue;
            }
            // The cast truncates toward zero, so 480.9 becomes 480. The comparisons use these
            // truncated values, so a height of 100.2 and a width of 100.7 count as square.
            final int height = (int) Double.parseDouble(companionEntity.getHeight());
            final int width = (int) Double.parseDouble(companionEntity.getWidth());
            if (height == width) {
                //icon
                adEntity.setIconImg(companionEntity.getImgUrl());
            } else if (width > height) {
                //landscape
                adEntity.setEndCardSrcLandscape(companionEntity.getImgUrl());
                adEntity.setEndCardSrcLandscapeTracking(companionEntity.getCompanionClickThrough());
                adEntity.setEndCardSrcLandscapeCreatePoint(companionEntity.getCreativeViewTrackingEvent());
            } else {
                //portrait
                adEntity.setEndCardSrcPortrait(companionEntity.getImgUrl());
                adEntity.setEndCardSrcPortraitTracking(companionEntity.getCompanionClickThrough());
                adEntity.setEndCardSrcPortraitCreatePoint(companionEntity.getCreativeViewTrackingEvent());

            }
        }
    }


    /**
     * Replaces any earlier listener. A load already in flight reports to whichever listener is set
     * when its callback fires.
     */
    public void setAdLoadListener(final AdLoadListener loadListener) {
        this.loadListener = loadListener;
        Logger.log("RewardedAgent","setAdLoadListener :::" + (this.loadListener == null ? "" :
                this.loadListener.hashCode()));
    }

    /**
     * Network-level failure: schedules a retry if allowed and then always notifies the listener,
     * unlike the unusable-entity path, which skips the listener when retrying.
     */
    private void onAdLoadFailed(final String placement, final int errorCode, final String errorMsg,
                                final boolean isAutoRetry) {
        Logger.log("RewardedAgent","onAdLoadFailed---available---"
                + "placementId:" + placement
                + "---available:not set ---"
                + "canRetry:" + isAutoRetry);

        if (isAutoRetry) {
            AdPlacementManager.getInstance().loadAdRetry(placement);
        }

        if (loadListener != null) {
            loadListener.loadFailed(errorCode, errorMsg);
        }
    }
}
