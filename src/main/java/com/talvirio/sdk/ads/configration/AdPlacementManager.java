/*
 * Holds, per placement id and in memory, the ad configuration and the loaded ads for each format,
 * along with the frequency-capping and timer state built on them. initAdPlacementManager stores a
 * placement list under an id and files the matching entry into the video, native, rewarded or
 * banner list by its ad type; later lookups go through getPlacement. Loaded ads are kept per id in
 * maps. The native, AdMob and Facebook formats use two stages: a save goes to a pending map, and
 * an impression getter moves the ad into a shown map that the plain getters read. Capping counters
 * are read and written through AppConfigPrefs rather than fields, while retry and banner refresh
 * runnables are posted on Handlers held by the shared instance.
 */
package com.talvirio.sdk.ads.configration;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.talvirio.sdk.TelnonoAdFetcherAgent;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.common.util.TimeChecker;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;
import com.talvirio.sdk.utils.AppConfigPrefs;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdPlacementManager {
    public static AdPlacementManager instance;

    /**
     * Maps each id given to initAdPlacementManager to the whole placement list of its
     * configuration, so the same list can end up stored under several ids.
     */
    private Map<String, List<PlacementEntity>> placementsById = new HashMap<>();

    /**
     * The per-type lists are filled by separatePlacement; their add methods skip a placement whose
     * id is already present, and video and rewarded entries carry a state where 1 means ready.
     */
    private List<PlacementEntity> rewardedVideoPlacements = new ArrayList<>();

    private List<PlacementEntity> nativePlacements = new ArrayList<>();

    private List<PlacementEntity> bannerPlacements = new ArrayList<>();

    private List<PlacementEntity> videoPlacements = new ArrayList<>();

    private List<PlacementEntity> otherPlacements = new ArrayList<>();

    private Map<String, VideoAd> rewardedVideoSources = new HashMap<>();

    private Map<String, VideoAd> videoSources = new HashMap<>();


    /**
     * Pending native ads waiting for an impression; getCurrentImpressionNativePlacementSource
     * copies the entry into shownNativeSources, which the plain getters read.
     */
    private Map<String, NativeAd> nativeSources = new HashMap<>();

    private Map<String, NativeAppInstallAd> admobAppInstallSources = new HashMap<>();

    private Map<String, com.facebook.ads.NativeAd> facebookNativeSources = new HashMap<>();
    private Map<String, NativeBannerAd> facebookNativeBannerSources = new HashMap<>();

    private Map<String, NativeAd> shownNativeSources = new HashMap<>();

    private Map<String, NativeAppInstallAd> shownAdmobAppInstallSources = new HashMap<>();

    private Map<String, com.facebook.ads.NativeAd> shownFacebookNativeSources = new HashMap<>();
    private Map<String, NativeBannerAd> shownFacebookNativeBannerSources = new HashMap<>();

    /**
     * Each lock guards one format's pending map together with the move of its ad into the matching
     * shown map.
     */
    private final Object nativeLock = new Object();
    private final Object admobLock = new Object();
    private final Object facebookLock = new Object();


    /**
     * Guards only the two Facebook native banner maps; BannerAd sources rely instead on the
     * synchronized addBannerPlacementSource.
     */
    private Object bannerLock = new Object();
    private Map<String, BannerAd> bannerSources = new HashMap<>();

    /**
     * Holds the last retry runnable posted for each placement, so that stopLoadAdRetry can take it
     * off the handler.
     */
    private Map<String, Runnable> retryRunnables = new HashMap<>();
    /**
     * Created lazily on the first loadAdRetry.
     */
    private Handler handler;
    //for refresh banner ad
    private Map<String, Handler> refreshHandlers = new HashMap<>();
    /**
     * Each entry is removed together with its handler in cancelBannerRefresh.
     */
    private Map<String, Runnable> refreshRunnables = new HashMap<>();

    /**
     * Looked up by the banner refresh runnable to reload a banner for its placement.
     */
    private Map<String, TelnonoAdFetcherAgent> adFetcherAgents = new HashMap<>();

    public AdPlacementManager() {

    }

    public static AdPlacementManager getInstance() {
        if (instance == null) {
            instance = new AdPlacementManager();
        }
        return instance;
    }

    /**
     * The list is stored under placementId. separatePlacement then files at most one entry: the one
     * whose placement id equals placementId.
     */
    public void initAdPlacementManager(String placementId, SSPConfigurationEntity sspConfigurationEntity) {
        List<PlacementEntity> allPlacements = getAllPlacements(sspConfigurationEntity);
        // The list has to be stored before separating, because separatePlacement finds the entry
        // through getPlacement, which reads this map.
        placementsById.put(placementId, allPlacements);
        separatePlacement(placementId);
    }

    /*
     * get all ad placements
     * @param {SSPConfigurationEntity} config
     */
    public List<PlacementEntity> getAllPlacements(SSPConfigurationEntity config) {
        // A null config stores a null list under the placement id.
        if (config == null) {
            return null;
        }

        return config.getPlacements();
    }

    /**
     * Returns the list stored by initAdPlacementManager for this id, or null if none was stored.
     */
    public List<PlacementEntity> getAllPlacements(String placementId) {
        return placementsById.get(placementId);
    }


    /*
     * get Placement by placementId
     * @param {String } placementId
     */
    public PlacementEntity getPlacement(String placementId) {
        // Searches only the list stored under this same id and returns the first entry whose own
        // id equals it; for a list [p1, p2] stored under "p2", the loop skips p1 and returns p2.
        // It returns null for an empty id, no stored list, an empty list or no matching entry.
        if (TextUtils.isEmpty(placementId))
            return null;
        List<PlacementEntity> placementEntities = placementsById.get(placementId);

        if (placementEntities == null || placementEntities.size() == 0)
            return null;

        Iterator<PlacementEntity> iterator = placementEntities.iterator();

        PlacementEntity placementEntity;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            placementEntity = iterator.next();
        } while (!placementEntity.getPlacementId().equals(placementId));

        return placementEntity;

    }

    /*
     * get Placement type by placementId
     * @param {String } placementId
     */
    public int getPlacementType(String placementId) {
        // Gives -1 when getPlacement finds nothing.
        PlacementEntity placementEntity = getPlacement(placementId);
        if (placementEntity == null)
            return -1;

        return placementEntity.getAdType();
    }

    /*
    * separate placement by type
    *
    * */
    private void separatePlacement(String placementId) {
        PlacementEntity placementEntity = getPlacement(placementId);
        if (placementEntity == null)
            return;

        // The ad type picks the per-type list: 1 video, 2 native, 3 rewarded, 4 banner; any other
        // type is filed nowhere but stays reachable through getPlacement.
        switch (placementEntity.getAdType()) {
            case 1:
                Logger.debug("AdPlacementManager", "separatePlacements---type:" + placementEntity.getAdType() + "---placementId:" + placementEntity.getPlacementId());
                addVideoPlacement(placementEntity);
                break;
            case 2:
                Logger.debug("AdPlacementManager", "separatePlacements---type:" + placementEntity.getAdType() + "---placementId:" + placementEntity.getPlacementId());
                addNativePlacement(placementEntity);
                break;
            case 3:
                Logger.debug("AdPlacementManager", "separatePlacements---type:" + placementEntity.getAdType() + "---placementId:" + placementEntity.getPlacementId());
                addRewardedVideoPlacement(placementEntity);
                break;
            case 4:
                Logger.debug("AdPlacementManager", "separatePlacements---type:" + placementEntity.getAdType() + "---placementId:" + placementEntity.getPlacementId());
                addBannerPlacement(placementEntity);
                break;
            default:
                break;

        }
    }

    // 根据当前adsource 查询所有可用的视频 placement
    public List<PlacementEntity> getCacheVideoPlacement(String adSource) {
        // Returns null when there are no video placements, but an empty list when some exist and
        // none match. A placement is added once for each supported unit whose source equals
        // adSource, so it can appear more than once, and an empty adSource matches nothing.
        List<PlacementEntity> cachedVideoPlacements = new ArrayList<>();
        if (videoPlacements.size() == 0) {
            return null;
        }
        for (PlacementEntity placementEntity : videoPlacements) {
            List<AdUnitEntity> adUnitEntities = AdUnitManager.getInstance().getSupportAdUnit(placementEntity.getPlacementId());
            for (AdUnitEntity adUnitEntity : adUnitEntities) {
                if (adUnitEntity != null && !TextUtils.isEmpty(adUnitEntity.getAdSource()) && !TextUtils.isEmpty(adUnitEntity.getSourceId())) {
                    if (!TextUtils.isEmpty(adSource) && adUnitEntity.getAdSource().equals(adSource)) {
                        cachedVideoPlacements.add(placementEntity);
                    }
                }
            }

        }
        return cachedVideoPlacements;
    }

    // 根据当前adsource 查询所有可用的奖励 placement
    public List<PlacementEntity> getCacheRewardedVideoPlacement(String adSource) {
        // Follows the same rules as getCacheVideoPlacement, applied to the rewarded list.
        List<PlacementEntity> cachedRewardedVideoPlacements = new ArrayList<>();
        if (rewardedVideoPlacements.size() == 0) {
            return null;
        }
        for (PlacementEntity placementEntity : rewardedVideoPlacements) {
            List<AdUnitEntity> adUnitEntities = AdUnitManager.getInstance().getSupportAdUnit(placementEntity.getPlacementId());
            for (AdUnitEntity adUnitEntity : adUnitEntities) {
                if (adUnitEntity != null && !TextUtils.isEmpty(adUnitEntity.getAdSource()) && !TextUtils.isEmpty(adUnitEntity.getSourceId())) {
                    if (!TextUtils.isEmpty(adSource) && adUnitEntity.getAdSource().equals(adSource)) {
                        cachedRewardedVideoPlacements.add(placementEntity);
                    }
                }
            }

        }
        return cachedRewardedVideoPlacements;
    }


    /**
     * Matches on placement id only, which is what keeps each per-type list free of repeated ids.
     */
    private boolean containsPlacement(List<PlacementEntity> placements, String placementId) {
        for (PlacementEntity placementEntity : placements) {
            if (placementEntity.getPlacementId().equals(placementId)) {
                return true;
            }
        }
        return false;
    }

    public void addVideoPlacement(PlacementEntity placement) {
        // New entries start at state 0 (not ready) until setVideoAvailableByAdUnit sets 1; an id
        // already in the list is ignored, so its state is not reset here.
        if (placement != null && !containsPlacement(videoPlacements, placement.getPlacementId())) {
            placement.setState(0);
            videoPlacements.add(placement);
        }
    }

    public List<PlacementEntity> getVideoPlacements() {
        return videoPlacements;
    }

    public void addVideoPlacementSource(String placementId, VideoAd videoAd) {
        videoSources.put(placementId, videoAd);
    }

    public VideoAd getCurrentVideoPlacementSource(String placementId) {
        // Null when no video ad has been stored for the id.
        return videoSources.containsKey(placementId) ? videoSources.get(placementId) : null;
    }

    public void addRewardedVideoPlacement(PlacementEntity placement) {
        if (placement != null && !containsPlacement(rewardedVideoPlacements, placement.getPlacementId())) {
            placement.setState(0);
            rewardedVideoPlacements.add(placement);
        }
    }

    public List<PlacementEntity> getRewardedVideoPlacements() {
        return rewardedVideoPlacements;
    }

    public void addRewardedVideoPlacementSource(String placementId, VideoAd videoAd) {
        rewardedVideoSources.put(placementId, videoAd);
    }

    public VideoAd getCurrentRewardVideoPlacementSource(String placementId) {
        return (!rewardedVideoSources.containsKey(placementId)) ? null : rewardedVideoSources.get(placementId);
    }


    /**
     * Native entries get no state, unlike video and rewarded entries.
     */
    public void addNativePlacement(PlacementEntity placement) {
        if (placement != null && !containsPlacement(nativePlacements, placement.getPlacementId())) {
            nativePlacements.add(placement);
        }
    }

    public List<PlacementEntity> getNativePlacements() {
        return nativePlacements;
    }


    public void addNativePlacementSource(String placementId, NativeAd nativeAd) {

        synchronized (nativeLock) {
            Logger.debug("AdPlacementManager", "add Native source ");
            nativeSources.put(placementId, nativeAd);
        }
    }


    /**
     * Reads only the shown map, so an ad saved with addNativePlacementSource is not seen here
     * until the impression getter has run.
     */
    public NativeAd getCurrentNativePlacementSource(String placementId) {
        return !shownNativeSources.containsKey(placementId) ? null : shownNativeSources.get(placementId);
    }

    public NativeAd getCurrentImpressionNativePlacementSource(String placementId) {

        synchronized (nativeLock) {
            Logger.debug("AdPlacementManager", "getCurrentImpressionNativePlacementSource 1111 ");
            // The pending ad is copied into the shown map even when it is null, so a call with
            // nothing pending clears the shown entry; the pending entry is kept, so repeated calls
            // return the same ad.
            NativeAd nativeAd = nativeSources.get(placementId);
            shownNativeSources.put(placementId, nativeAd);
        }
        Logger.debug("AdPlacementManager", "getCurrentImpressionNativePlacementSource 222");
        return shownNativeSources.get(placementId);
    }

    public void changeNativeSourceShowedState(String placementId, boolean isShowed) {
        // Changes the flag on the shown ad object and stores it back; nothing happens when no
        // shown ad exists.
        NativeAd nativeAd = getCurrentNativePlacementSource(placementId);
        if (nativeAd != null) {
            nativeAd.setShowed(isShowed);
            shownNativeSources.put(placementId, nativeAd);
        }
    }

    //是否曝光过
    public boolean getNativeShowedState(String placementId) {
        NativeAd nativeAd = getCurrentNativePlacementSource(placementId);
        Logger.debug("AdPlacementManager", "getNativeShowedState----nativead:" + nativeAd + "---nativeAdssss" + (nativeAd != null && nativeAd.isShowed()));
        return (nativeAd != null && nativeAd.isShowed());
    }


    public void saveAdmobAppInstallSource(String placementId, NativeAppInstallAd nativeAppInstallAd) {

        synchronized (admobLock) {
            admobAppInstallSources.put(placementId, nativeAppInstallAd);
        }
    }

    public NativeAppInstallAd getAdmobAppInstallSource(String placementId) {
        return (!shownAdmobAppInstallSources.containsKey(placementId)) ? null : shownAdmobAppInstallSources.get(placementId);
    }

    public NativeAppInstallAd getAdmobAppInstallImpressionSource(String placementId) {
        synchronized (admobLock) {
            // Same pending-to-shown move as the native impression getter, under admobLock; a null
            // pending entry overwrites the shown one.
            NativeAppInstallAd nativeAppInstallAd = admobAppInstallSources.get(placementId);
            shownAdmobAppInstallSources.put(placementId, nativeAppInstallAd);
        }
        return shownAdmobAppInstallSources.get(placementId);
    }

    public void saveFacebookNativeSource(String placementId, com.facebook.ads.NativeAd nativeAd) {

        synchronized (facebookLock) {
            facebookNativeSources.put(placementId, nativeAd);
        }
    }

    public com.facebook.ads.NativeAd getFacebookNativeSource(String placementId) {
        return (!shownFacebookNativeSources.containsKey(placementId)) ? null : shownFacebookNativeSources.get(placementId);
    }

    public com.facebook.ads.NativeAd getFacebookNativeImpressionSource(String placementId) {
        synchronized (facebookLock) {
            // Same pending-to-shown move, under facebookLock, for Facebook native ads.
            com.facebook.ads.NativeAd facebookNativeAd = facebookNativeSources.get(placementId);
            shownFacebookNativeSources.put(placementId, facebookNativeAd);
        }
        return shownFacebookNativeSources.get(placementId);
    }

    public void saveFacebookNativeBannerSource(String placementId, NativeBannerAd nativeBannerAd) {

        synchronized (bannerLock) {
            facebookNativeBannerSources.put(placementId, nativeBannerAd);
            // The pending map always takes the newest ad, but the shown map is filled only by the
            // first save for an id, so getFacebookNatviveBanner keeps returning that first ad.
            if (!shownFacebookNativeBannerSources.containsKey(placementId)) {
                shownFacebookNativeBannerSources.put(placementId, nativeBannerAd);
            }
        }
    }

    public NativeBannerAd getFacebookNatviveBanner(String placementId) {
        return (!shownFacebookNativeBannerSources.containsKey(placementId)) ? null : shownFacebookNativeBannerSources.get(placementId);
    }

    public void addBannerPlacement(PlacementEntity placement) {
        if (placement != null && !containsPlacement(bannerPlacements, placement.getPlacementId())) {
            bannerPlacements.add(placement);
        }
    }

    public List<PlacementEntity> getBannerPlacements() {
        return bannerPlacements;
    }

    public List<String> getBannerPlacementsIdList() {
        String placementId;
        List<String> placementIdList = new ArrayList<>();
        // Ids come out in the order the banner placements were added.
        for (PlacementEntity placementEntity : bannerPlacements) {
            placementId = placementEntity.getPlacementId();
            placementIdList.add(placementId);
        }
        return placementIdList;
    }

    public synchronized void addBannerPlacementSource(String placementId, BannerAd bannerAd) {
        // Replaces any earlier banner ad stored for the id.
        bannerSources.put(placementId, bannerAd);
    }

    public BannerAd getCurrentBannerPlacementSource(String placementId) {
        return !bannerSources.containsKey(placementId) ? null : bannerSources.get(placementId);
    }

    //是否曝光过
    public boolean getBannerShowedState(String placementId) {
        // False when no banner ad is stored for the id.
        BannerAd bannerAd = getCurrentBannerPlacementSource(placementId);
        return bannerAd != null && bannerAd.isShowed();
    }

    public void changeBannerShowedState(String placementId, boolean isShowed) {
        BannerAd bannerAd = getCurrentBannerPlacementSource(placementId);
        if (bannerAd != null) {
            bannerAd.setShowed(isShowed);
            // Stores the same object again after its flag has been changed.
            addBannerPlacementSource(placementId, bannerAd);
        }
    }

    //根据placementId和adsource获取相应sourceId
    public String getPlacementSourceId(String placementId, String placementSource) {
        String sourceID = null;
        PlacementEntity placementEntity = getPlacement(placementId);
        if (placementEntity != null) {
            List<AdUnitEntity> adUnitList = placementEntity.getAdNetWorkUnits();
            // When several units share the source, the loop keeps the source id of the last one;
            // the result is null when the placement or a matching unit is missing.
            for (AdUnitEntity adUnitEntity : adUnitList) {
                if (adUnitEntity.getAdSource().equals(placementSource)) {
                    sourceID = adUnitEntity.getSourceId();
                }
            }
        }
        return sourceID;
    }

    public void setRewardedState(String placementId, Integer state) {
        if (rewardedVideoPlacements != null) {
            // Every rewarded entry with this id is updated, and an unknown id changes nothing.
            for (PlacementEntity placementEntity : rewardedVideoPlacements) {
                if (placementEntity.getPlacementId().equals(placementId)) {
                    placementEntity.setState(state);
                }
            }
        }
    }

    public void setVideoState(String placementId, Integer state) {
        if (videoPlacements != null) {
            for (PlacementEntity placementEntity : videoPlacements) {
                if (placementEntity.getPlacementId().equals(placementId)) {
                    placementEntity.setState(state);
                }
            }
        }
    }

    public boolean isRewardedPlacementReady(String placementId) {
        if (rewardedVideoPlacements != null) {
            for (PlacementEntity placementEntity : rewardedVideoPlacements) {
                // Ready means state 1, so an id not in the list, or one still at its initial 0,
                // gives false.
                if (placementEntity.getPlacementId().equals(placementId) && placementEntity.getState() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isVideoPlacementReady(String placementId) {
        if (videoPlacements != null) {
            for (PlacementEntity placementEntity : videoPlacements) {
                if (placementEntity.getPlacementId().equals(placementId) && placementEntity.getState() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setVideoAvailableByAdUnit(String placementId, String adSource) {
        List<AdUnitEntity> adUnitEntities = AdUnitManager.getInstance().getSupportAdUnit(placementId);
        if (adUnitEntities != null)
            for (AdUnitEntity adUnitEntity : adUnitEntities) {
                // Marks the placement ready only if one of its supported units has a source and a
                // source id and that source equals adSource. The placement's own type then picks
                // rewarded (3) or video (1), any other type changes nothing, and a null unit list
                // does nothing.
                if (!TextUtils.isEmpty(adUnitEntity.getAdSource()) && !TextUtils.isEmpty(adUnitEntity.getSourceId())) {
                    if (!TextUtils.isEmpty(adSource) && adUnitEntity.getAdSource().equals(adSource)) {
                        PlacementEntity placementEntity = getPlacement(placementId);
                        if (placementEntity != null) {
                            if (placementEntity.getAdType() == 3) {
                                setRewardedState(placementId, 1);
                            } else if (placementEntity.getAdType() == 1) {
                                setVideoState(placementId, 1);
                            }
                        }
                    }
                }
            }
    }

    //检查缓存是否过期
    public boolean isNativeAdValid(String placementId) {
        NativeAd nativeAd = getCurrentNativePlacementSource(placementId);

        if (nativeAd == null) {
            return false;
        } else {
            // Validity depends on the shown native ad's source type. Telnono ads are always valid.
            // AdMob ads need a shown app-install ad and a create time that TimeChecker accepts
            // against 3600. Facebook ads need a shown Facebook ad that is not invalidated. Any
            // other type, or no shown ad, gives false.
            switch (nativeAd.getSourceType()) {
                case "Telnono":
                    return true;
                case "AdMob":
                    NativeAppInstallAd nativeAppInstallAd = getAdmobAppInstallSource(placementId);
                    long cacheTime = nativeAd.getCreateTime();
                    if (nativeAppInstallAd == null || !TimeChecker.isNotExpired(cacheTime, 3600L)) {
                        return false;
                    }
                    return true;
                case "Facebook":
                    com.facebook.ads.NativeAd facebookNativeAd = getFacebookNativeSource(placementId);
                    if (facebookNativeAd == null || facebookNativeAd.isAdInvalidated()) {
                        return false;
                    }
                    return true;
                default:
                    break;
            }
        }
        return false;
    }


    public void loadAdRetry(String placementId) {
        Logger.debug("AdPlacementManager", "loadAdRetry-----placementId:" + placementId);

        if (handler == null) {
            // new Handler() binds to the Looper of the calling thread, so the first call fixes the
            // thread on which later retries run.
            handler = new Handler();
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // After the 30000 ms delay, this asks the rewarded context registered under
                // "aiad_rewarded_context" to load this placement again.
                RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
                rewardedContext.loadAdDetail(placementId, true, true);
            }
        };

        // A retry still queued for this placement is replaced, so stopLoadAdRetry cancels the only
        // one.
        stopLoadAdRetry(placementId);
        handler.postDelayed(runnable, 30000);
        retryRunnables.put(placementId, runnable);
    }

    public void stopLoadAdRetry(String placementId) {


        // Only the queued callback is removed; with no handler created yet, nothing is done.
        Runnable runnable = retryRunnables.get(placementId);
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public boolean isPlacementAvaiable(Context context, String placementId) {
        // Limits how often a placement may be used within a time window, keeping all state in
        // prefs under keys ending in the id. Example: max 3 and continue time 10 give a 600000 ms
        // window, and a start time of 0 is first replaced by now. With count 2 after 4 minutes, 2
        // < 3 gives true; with count 3 it gives false until 10 minutes have passed, when the count
        // resets to 0. Without capping the result is true, and any stored start time and count are
        // cleared.
        boolean canShow = true;
        boolean hasSetCapping = AppConfigPrefs.getPrefBoolean(context, "support_capping_" + placementId, false);
        if (hasSetCapping) {
            long currentTime = System.currentTimeMillis();
            long startTimePrefs = AppConfigPrefs.getPrefLong(context, "capping_start_time_" + placementId, 0);
            // The stored continue time is in minutes, and multiplying by 60 * 1000 gives ms; with
            // no stored value it is 0, so any elapsed time, even zero, resets the window.
            long continueTimePrefs = AppConfigPrefs.getPrefInt(context, "capping_continue_time_" + placementId, 0) * 1 * 60 * 1000L;
            if (startTimePrefs == 0L) {
                AppConfigPrefs.savePrefLong(context, "capping_start_time_" + placementId, currentTime);
                startTimePrefs = AppConfigPrefs.getPrefLong(context, "capping_start_time_" + placementId, 0);
            }
            long deviationTime = currentTime - startTimePrefs;

            int maxFrequency = AppConfigPrefs.getPrefInt(context, "capping_max_frequency_" + placementId, 0);
            int curretFrequency = AppConfigPrefs.getPrefInt(context, "capping_frequency_" + placementId, 0);
            Logger.debug("AdPlacementManager", "placementId===>" + placementId);
            Logger.debug("AdPlacementManager", "startTime====>" + startTimePrefs + "===currentTime===>" + currentTime + "===deviation===>" + deviationTime + "===continueTime===>" + continueTimePrefs);
            Logger.debug("AdPlacementManager", "maxFrequency===>" + maxFrequency + "===currentFrequency===>" + curretFrequency);
            // When the window has run out, the start and the count are reset in prefs, and this
            // call decides with the reset count.
            if (deviationTime >= continueTimePrefs) {
                AppConfigPrefs.savePrefLong(context, "capping_start_time_" + placementId, 0);
                AppConfigPrefs.savePrefInt(context, "capping_frequency_" + placementId, 0);
                curretFrequency = 0;
            }
            // A stored max of 0, which is also the default, makes the result false in every case.
            canShow = curretFrequency < maxFrequency;

        } else {
            long startTimePrefs = AppConfigPrefs.getPrefLong(context, "capping_start_time_" + placementId, 0);
            if (startTimePrefs != 0) {
                AppConfigPrefs.savePrefLong(context, "capping_start_time_" + placementId, 0);
            }

            int currentFrequencyperfs = AppConfigPrefs.getPrefInt(context, "capping_frequency_" + placementId, 0);
            if (currentFrequencyperfs != 0) {
                AppConfigPrefs.savePrefInt(context, "capping_frequency_" + placementId, 0);
            }
        }

        return canShow;
    }

    //展示后+1
    public void increaseFrequency(Context context, String placementId) {
        // Counts a use only when capping is on; a count of 0 also stamps a new start time,
        // replacing any start already set by isPlacementAvaiable.
        boolean hasSetCapping = AppConfigPrefs.getPrefBoolean(context, "support_capping_" + placementId, false);

        if (hasSetCapping) {
            int frequency = AppConfigPrefs.getPrefInt(context, "capping_frequency_" + placementId, 0);
            if (frequency == 0) {
                long startTime = System.currentTimeMillis();
                AppConfigPrefs.savePrefLong(context, "capping_start_time_" + placementId, startTime);
            }
            frequency = frequency + 1;
            AppConfigPrefs.savePrefInt(context, "capping_frequency_" + placementId, frequency);
        }
    }


    public void saveCappingData(Context context, String placementId) {
        // Does nothing when the id has no placement.
        PlacementEntity placement = getPlacement(placementId);
        if (placement != null) {
            saveCappingData(context, placement);
        }
    }

    public void saveCappingData(Context context, PlacementEntity placement) {
        if (placement != null) {
            String frequency = placement.getFrequency();
            boolean supportCapping = frequency != null && !TextUtils.isEmpty(frequency);
            AppConfigPrefs.savePrefBoolean(context, "support_capping_" + placement.getPlacementId(), supportCapping);
            if (supportCapping) {
                // The frequency text has the form max/minutes, so "3/10" gives max 3 and continue
                // time 10. Text without a slash, or with non-numeric parts, throws when parsed.
                // Null or empty text turns capping off but leaves the older max and time values in
                // prefs.
                String[] capping = frequency.split("/");
                int maxFrequency = Integer.valueOf(capping[0]);
                int continueTime = Integer.valueOf(capping[1]);
                AppConfigPrefs.savePrefInt(context, "capping_max_frequency_" + placement.getPlacementId(), maxFrequency);
                AppConfigPrefs.savePrefInt(context, "capping_continue_time_" + placement.getPlacementId(), continueTime);
            }
        }
    }


    public int getBannerRefreshFrequency(String placementId) {
        // Returns the placement's refresh frequency, which startBannerRefresh treats as seconds,
        // falling back to 60 when the placement is missing, is not type 4, or has 0; a stored 30
        // gives a 30000 ms delay.
        PlacementEntity placementEntity = getPlacement(placementId);
        if (placementEntity != null && placementEntity.getAdType() == 4) {
            int result = placementEntity.getBannerRefreshFrequency();
            if (result != 0) {
                return result;
            }
        }
        return 60;
    }

    public synchronized void startBannerRefresh(final String placementId) {
        // Each call schedules one banner reload, and the runnable does not post itself again. A
        // Handler per id is made on first use, bound to the calling thread's Looper. The runnable
        // asks the agent registered through addAdFetcherAgent to load a banner, so that agent must
        // exist when the delay ends.
        int refreshFrequency = getBannerRefreshFrequency(placementId);

        if (refreshFrequency != -1 ) {

            if (refreshHandlers.get(placementId) == null) {
                Handler freshHandle = new Handler();
                refreshHandlers.put(placementId, freshHandle);
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    TelnonoAdFetcherAgent fetchAgent = getAdFetcherAgent(placementId);
                    fetchAgent.loadBannerAd();
                }
            };
            // This replaces the stored runnable and takes one posted earlier off the queue, so
            // cancelBannerRefresh reaches the only one queued.
            refreshHandlers.get(placementId).removeCallbacks(refreshRunnables.get(placementId));
            refreshRunnables.put(placementId, runnable);
            refreshHandlers.get(placementId).postDelayed(runnable, refreshFrequency * 1000L);

        }
    }

    public synchronized void cancelBannerRefresh(final String placementId) {

        // Does nothing unless both a handler and a runnable are stored; otherwise it dequeues the
        // runnable and forgets both, so the next start builds a new Handler.
        Runnable runnable = refreshRunnables.get(placementId);
        Handler refreshHandle = refreshHandlers.get(placementId);
        if (refreshHandle != null && runnable != null) {
            refreshHandle.removeCallbacks(runnable);

            refreshRunnables.remove(placementId);
            refreshHandlers.remove(placementId);
        }
    }

    public void addAdFetcherAgent(String placementId, TelnonoAdFetcherAgent fetcherAgent) {
        // A later agent for the same id replaces the earlier one.
        adFetcherAgents.put(placementId, fetcherAgent);
    }

    public TelnonoAdFetcherAgent getAdFetcherAgent(String placementId) {

        // Null when no agent has been registered for the id.
        return adFetcherAgents.containsKey(placementId) ? adFetcherAgents.get(placementId) : null;
    }
}
