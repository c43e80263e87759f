/*
 * Loads ads for one SDK context by walking each placement's ordered ad unit list from
 * AdUnitManager and falling back to the next unit when one fails. Native requests run in rounds
 * over several placements at once. Each round splits them between the Telnono native context and
 * third-party adapters, caches filled ads and reports once every placement is filled or out of
 * units. Full-screen and rewarded video each keep their own unit index and recurse until an ad
 * arrives or the list ends. Banner loading needs the four setters called first and stops auto
 * refresh after repeated failed cycles.
 */
package com.talvirio.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.OnNativeAdListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.ads.nativead.NativeContext;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.MultiTemplateNativeEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.export.listener.RequestNativeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing in this class clears retryIndex, requestPlacementIds, loadedPlacementIds or
 * nativeAdEntities, so values left by one native request carry into a later call on the same
 * instance.
 */
public class TelnonoAdFetcherAgent {

    //require param
    private AdSize adSize;
    /**
     * Set through setPlacement; loadBannerAd reads its id on every call, so it must be set before
     * the first banner load.
     */
    private PlacementEntity placement;

    //global param
    private Context context;
    /**
     * Passed to every adapter's init and asked for per-placement template listeners; context is
     * taken from it once in the constructor.
     */
    private MainContext mainContext;

    //native
    private Map<String, Integer> placementIndexes = new HashMap<>();
    /**
     * Placements still waiting for an ad in the current native request. It is rebuilt at the start
     * of each round and shrinks as placements are filled or run out of ad units.
     */
    List<String> supportedPlacementIds = new ArrayList<>();
    /**
     * Placements that got at least one cached ad; each id is added only once.
     */
    List<String> loadedPlacementIds = new ArrayList<>();
    List<String> unusedPlacementIds = new ArrayList<>();
    /**
     * The placement list of the first round, which fixes the order and membership of the final
     * result in collectNativeAds. It is filled only while empty, so retries with shorter lists do
     * not change it.
     */
    List<String> requestPlacementIds = new ArrayList<>();
    int requestCount = 0;
    /**
     * Shared unit position for all placements: round n tries unit n of every remaining placement,
     * and each round that starts a new one advances it by one.
     */
    int retryIndex = 0;
    /**
     * Adapter placements of the current round that have reported, whether filled, failed or
     * without an adapter.
     */
    int adapterFinishedCount = 0;
    /**
     * Ads accepted by cacheNativeAds, used both to build the result and to reject repeated
     * advertisers.
     */
    List<MultiTemplateNativeEntity> nativeAdEntities = new ArrayList<>();
    /**
     * Completion flags for the two sides of a native round; the next round starts only when both
     * are true.
     */
    boolean noxLoadFinished = false;
    boolean adapterLoadFinished = false;

    //video param
    private int fullScreenLoadIndex = 0;
    /**
     * Like fullScreenLoadIndex, the rewarded unit the next load tries; it is advanced after every
     * attempt, including a successful one.
     */
    private int rewardedLoadIndex = 0;

    //banner param

    private NoxBannerView bannerView;
    private AdBannerListener bannerListener;
    /**
     * Next banner unit to try. It is advanced before the adapter loads, so callbacks already see
     * the following position.
     */
    private int bannerLoadIndex = 0;
    /**
     * Number of consecutive full passes over the banner unit list that ended without an ad; a
     * success resets it to 0.
     */
    private int bannerRefreshFailCount = 0;
    /**
     * Lets the first banner load run even if the host Activity is finishing or the Service's view
     * is hidden.
     */
    private boolean firstBannerLoad = true;


    /**
     * The context is kept for looking up banner error messages through AiadMessage.
     */
    public TelnonoAdFetcherAgent(MainContext mainContext) {
        this.mainContext = mainContext;
        context = mainContext.getContext();
    }

    /**
     * Each round tries the ad unit at retryIndex for every placement still in
     * supportedPlacementIds. Telnono units go through the native context and other sources go
     * through adapters. Whichever side reports last starts the next round with retryIndex advanced
     * by one. Rounds end when no placement is left, and the listener then gets the cached ads or
     * "no fill".
     */
    public void requestNativeAds(final AdSize adSize, final List<String> placementIds, final int templateType, final RequestNativeListener listener) {
        // Retries pass supportedPlacementIds here, so only the first call decides which placements
        // the final result covers.
        if (requestPlacementIds.size() == 0) {
            requestPlacementIds.addAll(placementIds);
        }
        // A fresh copy is needed because in retries placementIds is the previous round's
        // supportedPlacementIds, and this loop removes entries while iterating.
        supportedPlacementIds = new ArrayList<>();
        if (placementIds != null && placementIds.size() > 0) {
            supportedPlacementIds.addAll(placementIds);
        }

        List<String> noxPlacementIds = new ArrayList<>();
        List<String> adapterPlacementIds = new ArrayList<>();
        for (int i = 0; i < supportedPlacementIds.size(); i++) {
            String placementId = supportedPlacementIds.get(i);
            List<AdUnitEntity> adUnitEntities = AdUnitManager.getInstance().getSupportAdUnit(placementId);

            // A placement whose ad unit list has no unit at retryIndex has no fallback left, so
            // it is dropped from later rounds.
            if (adUnitEntities.size() <= retryIndex) {
                if (supportedPlacementIds.contains(placementId)) {
                    supportedPlacementIds.remove(placementId);
                    // Removing shifts the next placement into slot i, so the index steps back to
                    // avoid skipping it.
                    i--;
                }
                continue;
            }
            if (adUnitEntities.size() > retryIndex) {
                AdUnitEntity adUnitEntity = adUnitEntities.get(retryIndex);
                String adSource = adUnitEntity.getAdSource();
                // A unit with an empty source is put in neither list, so its placement stays
                // supported but is not requested this round.
                if (!TextUtils.isEmpty(adSource)) {
                    if (adSource.equals("Telnono")) {
                        noxPlacementIds.add(placementId);
                    } else {
                        adapterPlacementIds.add(placementId);
                    }
                }
            }

        }
        // Example: placements [A, B] are requested, A is filled in round 0 and B has two units,
        // both failing. In round 2, B is dropped and the list is empty. collectNativeAds then
        // yields [adA, null], and toAiadNatives drops the null.
        if (supportedPlacementIds.size() == 0) {
            if (nativeAdEntities.size() > 0) {
                if (listener != null) {
                    listener.onRequestFinish(successEvent(), toAiadNatives(collectNativeAds()));

                }
            } else if (listener != null) {
                listener.onRequestFinish(createEvent(-1, "no fill"), null);
            }
            return;
        }
        // Every remaining placement had an empty source at this index, so the next index is tried
        // at once without any load.
        if (noxPlacementIds.size() == 0 && adapterPlacementIds.size() == 0) {
            retryIndex++;
            requestNativeAds(adSize, placementIds, templateType, listener);
            return;
        }
        // A side's flag is cleared for this round only when it has requests. Each completion
        // callback sets its own flag before checking the other side's, so the round is repeated
        // only by whichever side finishes second.
        noxLoadFinished = noxPlacementIds.size() == 0;
        adapterLoadFinished = adapterPlacementIds.size() == 0;
        if (noxPlacementIds.size() > 0) {
            // The Telnono native loader is looked up by key from ContextProxy on every round.
            NativeContext nativeContext = (NativeContext) ContextProxy.getNoxContext("aiad_native_context");
            // Without the native context the Telnono side counts as finished at once, and the
            // adapter loads of this round still run.
            if (nativeContext == null) {
                // With no adapter requests in this round no callback will ever start the next
                // round, so it is started here directly.
                if (adapterLoadFinished) {
                    retryIndex++;
                    requestNativeAds(adSize, supportedPlacementIds, templateType, listener);
                    return;
                }
                noxLoadFinished = true;
            } else {
                // Successful Telnono ads are cached before the next round starts, so placements
                // filled here are already removed from supportedPlacementIds.
                nativeContext.setNativeAdListener(new OnNativeAdListener() {
                    @Override
                    public void onNativeAdLoadSuccess(List<NativeAd> nativeAds) {
                        if (nativeAds != null && nativeAds.size() > 0) {
                            cacheNativeAds(nativeAds);
                        }
                        noxLoadFinished = true;
                        if (adapterLoadFinished) {
                            retryIndex++;
                            requestNativeAds(adSize, supportedPlacementIds, templateType, listener);

                        }

                    }

                    @Override
                    public void onNativeAdLoadFailed(NoxEvent noxError) {
                        noxLoadFinished = true;
                        if (adapterLoadFinished) {
                            retryIndex++;
                            requestNativeAds(adSize, supportedPlacementIds, templateType, listener);
                        }
                    }
                });
                // Only placements whose current unit is from Telnono are passed, all in one call.
                nativeContext.loadNativeAd(adSize, noxPlacementIds, templateType);
            }
        }
        // The count restarts every round. Placements with no available adapter count as finished
        // straight away, so a round can still complete once the remaining templates report.
        adapterFinishedCount = 0;
        if (adapterPlacementIds.size() > 0) {
            for (int i = 0; i < adapterPlacementIds.size(); i++) {
                String adapterPlacementId = adapterPlacementIds.get(i);
                // get(retryIndex) is in range because this placement passed the size check earlier
                // in the same round.
                AdUnitEntity adUnitEntity = AdUnitManager.getInstance().getSupportAdUnit(adapterPlacementId).get(retryIndex);
                String source = adUnitEntity.getAdSource();
                AbstractAdapter adAdapter = AdUnitManager.getInstance().getAvailableAdapter(source);
                if (adAdapter == null) {
                    // The round's adapter placement count is passed each time as the target that
                    // adapterNativeFinished compares against.
                    adapterNativeFinished(adSize, templateType, listener, adapterPlacementIds.size());
                    continue;
                }
                // Adapters get no video availability listener for native loads.
                adAdapter.init(adapterPlacementId, mainContext, adUnitEntity, null);
                // Template events are forwarded to the listener the main context holds for this
                // placement. It is looked up at each event, so a listener registered after the
                // load still receives them.
                adAdapter.registerNativeStateListener(adapterPlacementId, new OnNativeTemplateStateListener() {
                    @Override
                    public void onTemplateImpression() {
                        if (mainContext.getTemplateNativeListener(adapterPlacementId) != null) {
                            mainContext.getTemplateNativeListener(adapterPlacementId).onTemplateImpression();
                        }
                    }

                    @Override
                    public void onTemplateClick() {
                        if (mainContext.getTemplateNativeListener(adapterPlacementId) != null) {
                            mainContext.getTemplateNativeListener(adapterPlacementId).onTemplateClick();
                        }
                    }

                    @Override
                    public void onTemplateError(int code, String message) {
                        if (mainContext.getTemplateNativeListener(adapterPlacementId) != null) {
                            mainContext.getTemplateNativeListener(adapterPlacementId).onTemplateError(code, message);
                        }
                    }

                    @Override
                    public void onTemplateLoadFailed() {
                        // A template load failure counts toward finishing the round, the same way
                        // as a load failure reported below.
                        adapterNativeFinished(adSize, templateType, listener, adapterPlacementIds.size());
                    }
                });
                // The placement entity comes from AdPlacementManager, not from the placementIds
                // the caller passed.
                adAdapter.loadTemplateNative(adSize, AdPlacementManager.getInstance().getPlacement(adapterPlacementId), templateType, new OnAdapterNativeLoadListener() {
                    @Override
                    public void onNativeLoadSuccess(List<NativeAd> nativeAds) {
                        // cacheNativeAds may reject every ad, for example with an empty or
                        // repeated advertiser. The placement then stays supported and is retried
                        // with its next unit.
                        cacheNativeAds(nativeAds);
                        adapterNativeFinished(adSize, templateType, listener, adapterPlacementIds.size());
                    }

                    @Override
                    public void onNativeLoadFailed() {
                        adapterNativeFinished(adSize, templateType, listener, adapterPlacementIds.size());
                    }
                });

            }
        }
    }

    /**
     * Counts one adapter placement of the round as finished, filled or not. The round is retried
     * only after every adapter placement has finished, and only if the Telnono side has already
     * reported.
     */
    private void adapterNativeFinished(AdSize adSize, int templateType, RequestNativeListener listener, int adapterCount) {
        adapterFinishedCount++;
        // Example: with three adapter placements this round, only the third report sets the flag
        // and may start the next round.
        if (adapterFinishedCount == adapterCount) {
            adapterLoadFinished = true;
            if (noxLoadFinished) {
                retryIndex++;
                requestNativeAds(adSize, supportedPlacementIds, templateType, listener);
            }
        }
    }

    /**
     * Builds one entry per requested placement in requestPlacementIds order, with null where
     * nothing was cached. The method returns null if requestPlacementIds is empty.
     */
    private List<NativeAd> collectNativeAds() {
        List<NativeAd> nativeAds = null;
        if (requestPlacementIds.size() != 0) {
            nativeAds = new ArrayList<>();
            for (int i = 0; i < requestPlacementIds.size(); i++) {
                String placementId = requestPlacementIds.get(i);
                NativeAd nativeAd = getNativeAdByPlacement(placementId);
                nativeAds.add(nativeAd);

            }
        }
        return nativeAds;
    }

    /**
     * Ads with an empty advertiser are skipped. Ads whose advertiser matches an already cached ad
     * of the same source are also skipped, so the same advertiser is not returned twice. A cached
     * placement leaves supportedPlacementIds and is not requested in later rounds.
     */
    private void cacheNativeAds(List<NativeAd> nativeAds) {
        if (nativeAds == null || nativeAds.size() == 0) {
            return;
        }
        for (NativeAd nativeAd : nativeAds) {
            String placementId = nativeAd.getPlacementId();
            // For AdMob and Facebook ads the advertiser is read from the network object that
            // AdPlacementManager holds for the placement, not from the NativeAd itself.
            String advertiser = advertiserOf(nativeAd);

            if (TextUtils.isEmpty(advertiser)) {
                continue;
            }
            if (matchesAdvertiser(nativeAd.getSourceType(), advertiser)) {
                continue;
            }
            // Example: if B is cached in round 0, round 1 rebuilds its list from
            // supportedPlacementIds without B, so B is not requested again.
            if (supportedPlacementIds.contains(placementId)) {
                supportedPlacementIds.remove(placementId);
            }
            if (!loadedPlacementIds.contains(placementId)) {
                loadedPlacementIds.add(placementId);
            }

            MultiTemplateNativeEntity multiTemplateNativeEntity = new MultiTemplateNativeEntity();
            multiTemplateNativeEntity.setNativeAd(nativeAd);
            multiTemplateNativeEntity.setGetOrFinish(true);
            multiTemplateNativeEntity.setAdSource(nativeAd.getSourceType());
            multiTemplateNativeEntity.setPlacementId(placementId);
            // Several entries may share a placement if one load returns more than one accepted ad
            // for it.
            nativeAdEntities.add(multiTemplateNativeEntity);

        }
    }

    /**
     * If several cached entries share the placement, the earliest one is returned; null means none
     * was cached.
     */
    private NativeAd getNativeAdByPlacement(String placementId) {
        NativeAd nativeAd = null;
        for (int i = 0; i < nativeAdEntities.size(); i++) {
            MultiTemplateNativeEntity multiTemplateNativeEntity = nativeAdEntities.get(i);
            String nativeAdPlacement = multiTemplateNativeEntity.getPlacementId();
            if (placementId.equals(nativeAdPlacement)) {
                nativeAd = multiTemplateNativeEntity.getNativeAd();
                break;
            }
        }
        return nativeAd;
    }

    /**
     * Returns true if any cached ad of the given source type carries this advertiser title. The
     * title comes from a different field per source: the AdMob headline, the Telnono title, or the
     * Facebook advertiser name. Any other source type never matches.
     */
    private boolean matchesAdvertiser(String source, String advertiser) {
        boolean matches = false;
        for (int i = 0; i < nativeAdEntities.size(); i++) {
            MultiTemplateNativeEntity multiTemplateNativeEntity = nativeAdEntities.get(i);
            NativeAd nativeAdCache = multiTemplateNativeEntity.getNativeAd();
            String sourceType = nativeAdCache.getSourceType();
            // Only ads of the same source are compared. An AdMob ad and a Telnono ad with the same
            // advertiser "X" are both kept.
            if (!sourceType.equals(source)) {
                continue;
            }
            String advertiserTitle = "";
            // The three cases apply the same test. Each break only leaves the switch, so the loop
            // goes on, and once matches is true it stays true.
            switch (sourceType) {
                case "AdMob":
                    advertiserTitle = advertiserOf(nativeAdCache);
                    if (TextUtils.isEmpty(advertiserTitle)) {
                        break;
                    }
                    if (advertiserTitle.equals(advertiser)) {
                        matches = true;
                        break;
                    }
                    break;
                case "Telnono":
                    advertiserTitle = advertiserOf(nativeAdCache);
                    if (TextUtils.isEmpty(advertiserTitle)) {
                        break;
                    }
                    if (advertiserTitle.equals(advertiser)) {
                        matches = true;
                        break;
                    }
                    break;
                case "Facebook":
                    advertiserTitle = advertiserOf(nativeAdCache);
                    if (TextUtils.isEmpty(advertiserTitle)) {
                        break;
                    }
                    if (advertiserTitle.equals(advertiser)) {
                        matches = true;
                        break;
                    }
                    break;
            }

        }
        return matches;
    }

    /**
     * The advertiser of a loaded ad, by its source: the Telnono title, or the AdMob headline or
     * the Facebook advertiser name of the network ad loaded for its placement.
     */
    private String advertiserOf(NativeAd nativeAd) {
        String placementId = nativeAd.getPlacementId();
        switch (nativeAd.getSourceType()) {
            case "AdMob":
                return AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(placementId).getHeadline().toString();
            case "Facebook":
                // Facebook simple-feed templates keep their advertiser on the banner object; other
                // Facebook templates use the impression source.
                if (nativeAd.getTemplateType() == NativeAd.NATIVE_TYPE_SIMPLE_FEED) {
                    return AdPlacementManager.getInstance().getFacebookNatviveBanner(placementId).getAdvertiserName();
                }
                return AdPlacementManager.getInstance().getFacebookNativeImpressionSource(placementId).getAdvertiserName();
            default:
                return nativeAd.getTitle();
        }
    }

    /**
     * Converts internal ads to export objects and skips null entries, such as placements that got
     * no ad. The method returns null for a null input.
     */
    private List<AiadNative> toAiadNatives(List<NativeAd> nativeAds) {
        if (nativeAds == null) {
            return null;
        }

        List<AiadNative> remoteObjects = new ArrayList<>();
        for (NativeAd nativeAd : nativeAds) {
            if (null == nativeAd) {
                continue;
            }
            AiadNative remoteObject = new AiadNative();

            remoteObject.setPlacementId(nativeAd.getPlacementId());
            remoteObject.setTitle(nativeAd.getTitle());
            ArrayList<String> imageUrls = nativeAd.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                // Only the first image URL is exported.
                remoteObject.setImageUrl(imageUrls.get(0));
            }
            remoteObject.setIconUrl(nativeAd.getIconUrl());
            remoteObject.setDesc(nativeAd.getDesc());
            String rating = nativeAd.getRating();
            // A missing rating becomes 0.0. Any other rating must be numeric text, since
            // Float.valueOf throws NumberFormatException otherwise.
            remoteObject.setRating(TextUtils.isEmpty(rating) ? 0.0f : Float.valueOf(rating));
            remoteObject.setLinkUrl(nativeAd.getLinkUrl());
            remoteObjects.add(remoteObject);

            Logger.log("TelnonoAdFetcherAgent", "parseNativeAdToExport------placementId:::" + remoteObject.getPlacementId());

        }
        return remoteObjects;
    }


    /**
     * Code 0 marks a successful native request; createEvent builds the failure events, such as -1
     * with "no fill".
     */
    private NoxEvent successEvent() {
        NoxEvent noxEvent = new NoxEvent();
        noxEvent.setCode(0);
        return noxEvent;
    }

    private NoxEvent createEvent(int code, String message) {
        NoxEvent noxEvent = new NoxEvent();
        noxEvent.setCode(code);
        noxEvent.setMessage(message);
        return noxEvent;
    }

    /**
     * Tries the unit at fullScreenLoadIndex. A missing adapter, a failure or a null ad advances
     * the index and recurses until the list ends. A success also advances the index, so with three
     * units, success on unit 0 makes the next call start at unit 1.
     */
    public void loadFullScreenVideo(final PlacementEntity placement, final OnVideoLoadListener listener) {
        if (placement == null) {
            if (listener != null) {
                listener.onLoadFailed(-1, "placement must not be null");
            }
            return;
        }
        final String placementId = placement.getPlacementId();
        final List<AdUnitEntity> adUnitEntities = AdUnitManager.getInstance().getSupportAdUnit(placementId);

        // A null placement, an empty unit list or a null list fails at once without touching the
        // index.
        if (adUnitEntities == null || adUnitEntities.size() == 0) {
            if (listener != null) {
                listener.onLoadFailed(-1, "placement is not available");
            }
            return;
        }
        Logger.log("TelnonoAdFetcherAgent", "loadFullScreenVideo  loadTimes :" + fullScreenLoadIndex + "---support size:" + adUnitEntities.size());
        // Once the index has passed the end, a later call starts again from the first unit.
        if (fullScreenLoadIndex >= adUnitEntities.size()) {
            fullScreenLoadIndex = 0;
        }

        final AdUnitEntity adUnitEntity = adUnitEntities.get(fullScreenLoadIndex);
        String source = adUnitEntity.getAdSource();


        final AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(source);
        if (adapter == null) {
            Logger.log("TelnonoAdFetcherAgent", "loadFullScreenVideo load  failed adapter null");
            fullScreenLoadIndex++;
            // Example: two units, neither with an adapter. The index goes from 0 to 1 and
            // recurses, then to 2, which equals the size, and the call reports "no support
            // adapter". The reset above rewinds it on the next call.
            if (adUnitEntities.size() > fullScreenLoadIndex) {
                loadFullScreenVideo(placement, listener);
            } else if (adUnitEntities.size() == fullScreenLoadIndex) {
                if (listener != null) {
                    listener.onLoadFailed(-1, "no support adapter");
                }
            }
            return;
        }
        // The availability callback is only logged; loading continues regardless of its value.
        adapter.init(placementId, mainContext, adUnitEntity, new OnVideoPlacementAvailableListener() {
            @Override
            public void onVideoPlacementAvailableListener(String placementId, boolean isAvailable) {
                Logger.log("TelnonoAdFetcherAgent", "video onVideoPlacementAvailableListener---placementId:" + placementId + "---isAvailable:" + isAvailable);
            }
        });
        Logger.log("TelnonoAdFetcherAgent", "loadFullScreenVideo loadAd---adapter:" + adapter.getAdapterName() + "----placementId：" + placementId + "---sourceId:" + adUnitEntity.getSourceId());
        adapter.loadInterstitialAd(null, placement, new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                Logger.log("TelnonoAdFetcherAgent", "loadFullScreenVideo load  success");
                fullScreenLoadIndex++;
                if (videoAd != null) {
                    if (listener != null) {
                        listener.onLoadSuccess(videoAd);
                    }
                } else {
                    // A success callback with a null ad is treated as no fill and moves on to the
                    // next unit.
                    if (adUnitEntities.size() == fullScreenLoadIndex) {
                        if (listener != null) {
                            listener.onLoadFailed(-1, "no fill");
                        }
                    } else if (adUnitEntities.size() > fullScreenLoadIndex) {
                        loadFullScreenVideo(placement, listener);
                    }
                }
            }

            @Override
            public void onLoadFailed(int code, String message) {
                Logger.log("TelnonoAdFetcherAgent", "loadFullScreenVideo load  failed");
                fullScreenLoadIndex++;
                // When the last unit fails, the listener gets that adapter's own code and message.
                if (adUnitEntities.size() == fullScreenLoadIndex) {
                    if (listener != null) {
                        listener.onLoadFailed(code, message);
                    }
                } else if (adUnitEntities.size() > fullScreenLoadIndex) {
                    loadFullScreenVideo(placement, listener);
                }
            }
        });

    }

    /**
     * Same fallback walk as loadFullScreenVideo, with its own index and adapter call. An empty
     * unit list here reports "no adapter support".
     */
    public void loadRewardedVideo(final PlacementEntity placement, final OnVideoLoadListener listener) {
        if (placement == null) {
            if (listener != null) {
                listener.onLoadFailed(-1, "placement must not be null");
            }
            return;
        }
        final String placementId = placement.getPlacementId();
        final List<AdUnitEntity> adUnitEntities = AdUnitManager.getInstance().getSupportAdUnit(placementId);

        if (adUnitEntities == null || adUnitEntities.size() == 0) {
            if (listener != null) {
                listener.onLoadFailed(-1, "no adapter support");
            }
            return;
        }
        // An index left at the end by an earlier call is rewound so this call starts from the
        // first unit.
        if (rewardedLoadIndex >= adUnitEntities.size()) {
            rewardedLoadIndex = 0;
        }
        final AdUnitEntity adUnitEntity = adUnitEntities.get(rewardedLoadIndex);
        String source = adUnitEntity.getAdSource();
        final AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(source);
        if (adapter == null) {
            rewardedLoadIndex++;
            if (adUnitEntities.size() > rewardedLoadIndex) {
                loadRewardedVideo(placement, listener);

            } else if (adUnitEntities.size() == rewardedLoadIndex) {
                if (listener != null) {
                    listener.onLoadFailed(-1, "no support adapter");
                }
            }
            return;
        }
        adapter.init(placementId, mainContext, adUnitEntity, new OnVideoPlacementAvailableListener() {
            @Override
            public void onVideoPlacementAvailableListener(String placementId, boolean isAvailable) {
                Logger.log("TelnonoAdFetcherAgent", "rewarded onVideoPlacementAvailableListener---placementId:" + placementId + "---isAvailable:" + isAvailable);
            }
        });
        // The first argument is null here, as in the full-screen load.
        adapter.loadRewardedVideo(null, placement, new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                rewardedLoadIndex++;
                if (videoAd != null) {
                    if (listener != null) {
                        listener.onLoadSuccess(videoAd);
                    }
                } else {
                    if (adUnitEntities.size() == rewardedLoadIndex) {
                        if (listener != null) {
                            listener.onLoadFailed(-1, "no fill");
                        }
                    } else if (adUnitEntities.size() > rewardedLoadIndex) {
                        loadRewardedVideo(placement, listener);
                    }
                }
            }

            @Override
            public void onLoadFailed(int code, String message) {
                rewardedLoadIndex++;

                // When the last unit fails, the caller gets that adapter's own code and message;
                // earlier failures only trigger the next unit.
                if (adUnitEntities.size() == rewardedLoadIndex) {
                    if (listener != null) {
                        listener.onLoadFailed(code, message);
                    }
                } else if (adUnitEntities.size() > rewardedLoadIndex) {
                    loadRewardedVideo(placement, listener);
                }
            }
        });

    }


    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setPlacement(PlacementEntity placement) {
        this.placement = placement;
    }


    /**
     * loadBannerAd reads the view's context to decide whether to keep refreshing and passes the
     * view to the adapter, so it must be set before loading.
     */
    public void setBannerView(NoxBannerView bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * Receives the export-level banner events; calls are skipped while it is null.
     */
    public void setBannerListener(AdBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Tries one banner unit per call and recurses on errors or missing adapters. Success resets
     * the index and fail count. When the whole list fails, the index resets, the fail count grows,
     * refresh is started again and "no fill" is reported.
     */
    public void loadBannerAd() {

        Logger.log("TelnonoAdFetcherAgent", "loadBannerAd---bannerLoadTimes:" + bannerLoadIndex);
        List<AdUnitEntity> adUnitEntities = AdUnitManager.getInstance().getSupportAdUnit(placement.getPlacementId());
        if (adUnitEntities == null || adUnitEntities.size() == 0) {
            if (bannerListener != null) {
                // Error 2007 means the placement has no ad units; its text comes from AiadMessage.
                bannerListener.onAdError(2007, AiadMessage.getMsg(context, 2007));
            }
            return;
        }
        // Reached if the index is already past the end, for example when the unit list became
        // shorter between calls. The index starts again at 0 for the next load.
        if (bannerLoadIndex >= adUnitEntities.size()) {
            bannerLoadIndex = 0;
            if (bannerListener != null) {
                bannerListener.onAdError(2008, AiadMessage.getMsg(context, 2008));
            }

            return;
        }
        // Example: five full passes in a row ended in "no fill", so the count is 5 and the next
        // load cancels refresh for this placement instead of loading.
        if (bannerRefreshFailCount >= 5) {
            AdPlacementManager.getInstance().cancelBannerRefresh(placement.getPlacementId());
            return;
        }
        Context viewContext = bannerView.getContext();
        if (viewContext instanceof Activity) {
            Activity activity = (Activity) bannerView.getContext();
            Logger.log("TelnonoAdFetcherAgent", "activity state:" + activity.isFinishing());
            // A finishing Activity cancels refresh, except on the first load.
            if (!firstBannerLoad && activity.isFinishing()) {
                bannerLoadIndex = 0;
                AdPlacementManager.getInstance().cancelBannerRefresh(placement.getPlacementId());
                return;
            }
        } else if (viewContext instanceof Service) {
            // For a Service host, refresh stops once the banner view is no longer shown.
            if (!firstBannerLoad && !bannerView.isShown()) {
                AdPlacementManager.getInstance().cancelBannerRefresh(placement.getPlacementId());
                return;
            }
        }
        // Cleared once the first load passes these checks, so refresh-driven loads afterwards are
        // subject to them.
        firstBannerLoad = false;
        final AdUnitEntity adUnitEntity = adUnitEntities.get(bannerLoadIndex);
        final String source = adUnitEntity.getAdSource();
        // Example: two units. Unit 0 errors with the index at 1, which is below 2, so unit 1
        // loads. It errors with the index at 2, so the index resets and refresh restarts.
        bannerLoadIndex++;
        final AbstractAdapter adAdapter = AdUnitManager.getInstance().getAvailableAdapter(source);
        if (adAdapter != null) {
            adAdapter.init(placement.getPlacementId(), mainContext, adUnitEntity, null);
            Logger.log("TelnonoAdFetcherAgent", "loadBannerAd---placementId:::" + placement.getPlacementId() + "---source::" + source + "----adAdapter:" + adAdapter.getAdapterName());

            adAdapter.loadBannerAd(adSize, placement, bannerView, new com.talvirio.sdk.ads.listener.AdBannerListener() {
                @Override
                public void onAdLoaded(BannerAd bannerAd) {
                    if (bannerListener != null && bannerAd != null) {
                        // The index and fail count are reset only when both a listener and a
                        // non-null ad are present.
                        bannerLoadIndex = 0;
                        bannerRefreshFailCount = 0;
                        AiadBanner aiadBanner = new AiadBanner();
                        aiadBanner.setPlacementId(placement.getPlacementId());
                        bannerListener.onAdLoaded(aiadBanner);
                    }
                }

                @Override
                public void onAdError(int code, String errMsg) {
                    Logger.log("TelnonoAdFetcherAgent", "onAdError----bannerLoadTimes:" + bannerLoadIndex + "---adapter:" + source + "---placementId:" + placement.getPlacementId());

                    if (bannerLoadIndex < adUnitEntities.size()) {
                        loadBannerAd();
                    } else {
                        Logger.log("TelnonoAdFetcherAgent", "onAdError---reset");
                        bannerLoadIndex = 0;
                        bannerRefreshFailCount++;
                        // After a full failed pass, AdPlacementManager is asked to restart
                        // refresh, and that drives the next loadBannerAd.
                        AdPlacementManager.getInstance().startBannerRefresh(placement.getPlacementId());
                        if (bannerListener != null) {
                            bannerListener.onAdError(-1, "no fill");
                        }
                    }
                }

                @Override
                public void onAdImpression() {
                    if (bannerListener != null) {
                        bannerListener.onAdImpression();
                    }
                }

                @Override
                public void onAdClick() {
                    if (bannerListener != null) {
                        bannerListener.onAdClick();
                    }
                }
            });
        } else {
            Logger.log("TelnonoAdFetcherAgent", "onAdapter empty ----bannerLoadTimes:" + bannerLoadIndex);
            // A missing adapter moves on to the next unit the same way an adapter error does.
            if (bannerLoadIndex < adUnitEntities.size()) {
                loadBannerAd();
            } else if (bannerLoadIndex == adUnitEntities.size()) {
                bannerLoadIndex = 0;
                bannerRefreshFailCount++;
                AdPlacementManager.getInstance().startBannerRefresh(placement.getPlacementId());


                if (bannerListener != null) {
                    bannerListener.onAdError(-1, "no fill");
                }
            }
        }
    }
}
