/*
 * Acts as the SDK's central coordinator. The constructor builds the feature sub-contexts,
 * registers them and itself with ContextProxy, hands itself to the logging singletons and then
 * marks the SDK as initialised. Banner, video and multi-native loads each go to a new
 * TelnonoAdFetcherAgent. Show calls and template loads instead walk the placement's ad units from
 * AdUnitManager to find an adapter. Template video and native loads keep a per-placement attempt
 * index in adLoadTimes and call themselves again after each failure, until a unit succeeds or the
 * list runs out. Adapters report video playback back here as an OnAdapterVideoShowListener, and
 * each event goes to the rewarded or full-screen listener chosen by the last show call.
 */
package com.talvirio.sdk.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.talvirio.sdk.TelnonoAdFetcherAgent;
import com.talvirio.sdk.ads.banner.BannerContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.init.InitContext;
import com.talvirio.sdk.ads.listener.OnAdLoadListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.nativead.NativeContext;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.ads.video.VideoContext;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.util.DisplayUtils;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.KSAppEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;
import com.talvirio.sdk.export.listener.RequestNativeListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;
import com.talvirio.sdk.log.ActionLogContext;
import com.talvirio.sdk.log.ActionLogReporter;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.talvirio.sdk.log.mediationlog.MediationActionLogContext;
import com.talvirio.sdk.salog.SALogManager;
import com.talvirio.sdk.salog.SAProxyContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取广告详情类
 */
public class MainContext extends BaseContext implements OnAdapterVideoShowListener {

    private static final String TAG = "MainContext";
    /**
     * Values for currentVideo. Each video callback forwards only to the listener whose kind
     * matches the stored value.
     */
    private static final int VIDEO_REWARD = 0;
    private static final int VIDEO_FULLSCREEN = 1;
    /**
     * Static, so every instance shares it. It starts non-zero and becomes 0 when a constructor
     * finishes, which is what isInit tests.
     */
    private static int status = 1003;
    /**
     * Stays -1 until showRewardedVideo or showFullScreenVideo runs, so adapter callbacks that
     * arrive before then reach no listener.
     */
    private int currentVideo = -1; //当前是播放视屏的类型
    private InitContext initContext;
    private ActionLogContext actionLogContext;
    private BannerContext bannerContext;
    private RewardedContext rewardedContext;
    private NativeContext nativeContext;
    private VideoContext videoContext;
    private MediationActionLogContext mediationActionLogContext;
    private SAProxyContext saProxyContext;
    /**
     * Hold the listener from the latest show call of each kind. They are not cleared after
     * playback, so a later callback reaches one only while currentVideo still matches it.
     */
    private OnVideoShowListener videoShowListener;
    private OnRewardedVideoShowListener rewardedVideoShowListener;
    /**
     * When null, loadTemplateVideo tries every ad unit. Otherwise it loads only units whose ad
     * source equals this string and skips the rest.
     */
    private String testSource = null;
    /**
     * Maps each placement id to the index of the next ad unit to try. Both loadTemplateVideo and
     * loadTemplateNative use it. The entry is removed on success and reset to 0 once the unit list
     * is used up or is empty.
     */
    private Map<String, Integer> adLoadTimes = new HashMap<>();
    /**
     * Filled by registerTemplateNativeListener. loadTemplateNative looks a listener up when each
     * event fires, so one registered after the load has started still receives impression, click
     * and error callbacks.
     */
    private Map<String, OnNativeTemplateListener> nativeTemplateListeners = new HashMap<>();

    /**
     * Builds and registers the sub-contexts, then gives this instance to the logging singletons,
     * and only then sets status to 0. isInit therefore turns true only after both steps return
     * without throwing.
     */
    public MainContext(Context context, KSAppEntity appEntity) {
        super(null, context, appEntity);
        initContextPool();
        initOthers();
        status = 0;
    }

    /**
     * Reads the static status, so on any instance it answers true once one constructor has
     * finished.
     */
    public boolean isInit() {
        return status == 0;
    }

    /**
     * Each sub-context gets this instance as its parent and is stored in ContextProxy under a
     * fixed key, so other code can reach it by that key. This instance is stored last, under its
     * own key.
     */
    private void initContextPool() {
        initContext = new InitContext(this, getContext());
        ContextProxy.putNoxContext("aiad_init_context", initContext);

        rewardedContext = new RewardedContext(this, getContext());
        ContextProxy.putNoxContext("aiad_rewarded_context", rewardedContext);

        actionLogContext = new ActionLogContext(this, getContext());
        ContextProxy.putNoxContext("aiad_action_log_context", actionLogContext);

        nativeContext = new NativeContext(this, getContext());
        ContextProxy.putNoxContext("aiad_native_context", nativeContext);

        videoContext = new VideoContext(this, getContext());
        ContextProxy.putNoxContext("aiad_video_context", videoContext);

        saProxyContext = new SAProxyContext(this, getContext());
        ContextProxy.putNoxContext("aiad_sa_proxy_context", saProxyContext);

        mediationActionLogContext = new MediationActionLogContext(this, getContext());
        ContextProxy.putNoxContext("aiad_mediation_action_log_context", mediationActionLogContext);

        bannerContext = new BannerContext(this, getContext());
        ContextProxy.putNoxContext("aiad_banner_context", bannerContext);

        ContextProxy.putNoxContext("aiad_main_context", this);
    }

    /**
     * Runs after initContextPool, so every sub-context field is already set when these singletons
     * receive this instance.
     */
    private void initOthers() {
        ActionLogReporter.getInstance().setContext(this);
        SALogManager.getInstance().initSALog(this);
        MediationActionLog.getInstance().initMediationActionLog(this);
    }

    public InitContext getInitContext() {
        return initContext;
    }

    public BannerContext getBannerContext() {
        return bannerContext;
    }

    public RewardedContext getRewardedContext() {
        return rewardedContext;
    }

    public NativeContext getNativeContext() {
        return nativeContext;
    }

    public VideoContext getVideoContext() {
        return videoContext;
    }

    public void destroy() {

    }


    //************************** API CODE ***************************
    public void setTestSource(String source) {
        // In this class only loadTemplateVideo reads the value. Pass null to stop filtering.
        this.testSource = source;
    }


    public void showBanner(final PlacementEntity placement, final OnAdLoadListener listener) {

    }

    /**
     * Maps the view's banner size code to dp dimensions, resizes the view to fit, then starts a
     * new fetcher agent and records it against the placement id. The caller's adSize object is
     * itself changed and handed to the agent, and a null adSize is replaced by a fresh one. The
     * method is synchronized on this instance.
     */
    public synchronized void loadBannerAd(AdSize adSize, PlacementEntity placement, NoxBannerView bannerView, AdBannerListener listener) {

        if (adSize == null) {
            adSize = new AdSize();
        }
        // Stays null for any banner size code other than 1 to 4, which ends the call with error -1
        // below.
        AdSize tempAdSize = null;
        Context context = bannerView.getContext();

        switch (bannerView.getBannerSize()) {
            // Codes 1, 2 and 3 give fixed sizes of 320x50, 320x100 and 300x250 dp.
            case 1:
                tempAdSize = adSize;
                tempAdSize.setWidth(320);
                tempAdSize.setHeight(50);
                break;
            case 2:
                tempAdSize = adSize;
                tempAdSize.setWidth(320);
                tempAdSize.setHeight(100);
                break;
            case 3:
                tempAdSize = adSize;
                tempAdSize.setWidth(300);
                tempAdSize.setHeight(250);
                break;
            case 4:
                // smart banner: full screen width, height chosen from the screen height in dp
                tempAdSize = adSize;
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // The (int) cast truncates, so a width of 411.4 dp becomes 411.
                int widthDp = (int) DisplayUtils.pxToDp(context, metrics.widthPixels);
                int heightDp = (int) DisplayUtils.pxToDp(context, metrics.heightPixels);
                Logger.log(TAG, "smart banner resize before---widthDp:" + widthDp + "---heightDp:" + heightDp);
                // Height tiers: a screen 360 dp tall gets 32, one 640 dp tall keeps the default
                // 50, and one 800 dp tall gets 90. Exactly 720 dp still gets 50, because that test
                // is strictly greater than.
                int resizeHeight = 50;
                if (heightDp <= 400) {
                    resizeHeight = 32;
                } else if (heightDp > 720) {
                    resizeHeight = 90;
                }
                tempAdSize.setWidth(widthDp);
                tempAdSize.setHeight(resizeHeight);
                Logger.log(TAG, "smart banner resize after---widthDp:" + widthDp + "---heightDp:" + resizeHeight);
                break;
        }

        // If the listener is null, the unsupported size ends the call with no callback at all.
        if (tempAdSize == null) {
            if (listener != null) {
                listener.onAdError(-1, "don't support set custom size");
            }
            return;
        }

        // One dp is added to each side before conversion, so a 320x50 ad gives a view sized for
        // 321x51 dp. The view must already have layout params, since these are changed in place.
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = (int) DisplayUtils.dpToPx(bannerView.getContext(), tempAdSize.getWidth() + 1);
        layoutParams.height = (int) DisplayUtils.dpToPx(bannerView.getContext(), tempAdSize.getHeight() + 1);
        // Sets the view's bounds to the new size at once, anchored at the origin, before the ad is
        // requested.
        bannerView.layout(0, 0, bannerView.getLayoutParams().width, bannerView.getLayoutParams().height);
        Logger.log(TAG, "bannerview size width:" + bannerView.getLayoutParams().width + "---height:" + bannerView.getLayoutParams().height);
        Logger.log(TAG, "loadBannerAd");
        // A new agent is made for each request and carries the size, placement, view and listener.
        // Its load starts before it is registered with AdPlacementManager.
        TelnonoAdFetcherAgent fetcherAgent = new TelnonoAdFetcherAgent(this);
        fetcherAgent.setAdSize(tempAdSize);
        fetcherAgent.setPlacement(placement);
        fetcherAgent.setBannerView(bannerView);
        fetcherAgent.setBannerListener(listener);
        fetcherAgent.loadBannerAd();

        AdPlacementManager.getInstance().addAdFetcherAgent(placement.getPlacementId(), fetcherAgent);
    }


    public void loadFullScreenVideo(final PlacementEntity placement, final OnVideoLoadListener loadListener) {
        // Wraps the caller's listener so a null listener is allowed and results are then simply
        // dropped.
        TelnonoAdFetcherAgent fetcherAgent = new TelnonoAdFetcherAgent(this);
        fetcherAgent.loadFullScreenVideo(placement, new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                if (loadListener != null) {
                    loadListener.onLoadSuccess(videoAd);
                }
            }

            @Override
            public void onLoadFailed(int code, String message) {
                if (loadListener != null) {
                    loadListener.onLoadFailed(code, message);
                }
            }
        });

    }


    public void loadRewardedVideo(PlacementEntity placement, OnVideoLoadListener loadListener) {
        // Unlike loadFullScreenVideo, this passes the caller's listener to the agent unwrapped.
        TelnonoAdFetcherAgent fetcherAgent = new TelnonoAdFetcherAgent(this);
        fetcherAgent.loadRewardedVideo(placement, loadListener);
    }


    /**
     * Walks the placement's ad units in list order and shows the first one whose adapter reports a
     * video ready. Playback events then come back through this class's OnAdapterVideoShowListener
     * methods. currentVideo and the listener are set before the search, so they switch to full
     * screen even when nothing is shown.
     */
    public void showFullScreenVideo(final PlacementEntity placement, final OnVideoShowListener videoShowListener) {
        currentVideo = VIDEO_FULLSCREEN;
        this.videoShowListener = videoShowListener;
        List<AdUnitEntity> adSourceArrayList = AdUnitManager.getInstance().getSupportAdUnit(placement.getPlacementId());
        AbstractAdapter adapter = null;
        boolean available = false;
        // If the unit list is empty the loop never runs, adapter stays null, and the 2007 error is
        // reported.
        for (int i = 0; i < adSourceArrayList.size(); i++) {
            AdUnitEntity adUnit = adSourceArrayList.get(i);
            String adSource = adUnit.getAdSource();
            Logger.log(TAG, "showFullScreenVideo-----allAdapter:" + adSource);
            adapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
            if (adapter != null) {
                available = adapter.isVideoAvailable(placement.getPlacementId());
                Logger.log(TAG, "showFullScreenVideo---->isAvailable:" + available + "---->sourceId:" + adSourceArrayList.get(i).getSourceId());
                if (available) {
                    adapter.showFullScreenVideo(placement.getPlacementId(), this);
                    break;
                } else {
                    Logger.log("TalviRioSdk", "RewardedVideo===>>>" + adapter.getAdapterName() + "Adapter===>>>available:" + adapter.isRewardedVideoAvailable(placement.getPlacementId()));
                }

            }
        }
        // adapter holds the result of the last lookup made. It reports 2007 when that lookup
        // returned null and 2008 when it returned an adapter with no video ready. After a
        // successful show, available is true, so neither error fires. Example: with units A and B,
        // where A's adapter is not ready and B has no adapter, the result is 2007.
        if (adapter == null) {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(2007, AiadMessage.getMsg(context, 2007));
            }
        } else if (!available) {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(2008, AiadMessage.getMsg(context, 2008));
            }
        }


    }

    /**
     * Same search as showFullScreenVideo, except that availability is checked with
     * isRewardedVideoAvailable and errors go to onRewardedVideoError.
     */
    public void showRewardedVideo(final PlacementEntity placement, final OnRewardedVideoShowListener rewardedVideoShowListener) {
        currentVideo = VIDEO_REWARD;
        this.rewardedVideoShowListener = rewardedVideoShowListener;
        List<AdUnitEntity> adSourceArrayList = AdUnitManager.getInstance().getSupportAdUnit(placement.getPlacementId());
        AbstractAdapter adapter = null;
        boolean available = false;
        for (int i = 0; i < adSourceArrayList.size(); i++) {
            adapter = AdUnitManager.getInstance().getAvailableAdapter(adSourceArrayList.get(i).getAdSource());
            if (adapter != null) {
                available = adapter.isRewardedVideoAvailable(placement.getPlacementId());
                Logger.log(TAG, "showRewardedVideo---->isAvailable:" + available + "---->sourceId:" + adSourceArrayList.get(i).getSourceId());
                if (available) {
                    adapter.showRewardedVideo(placement.getPlacementId(), this);
                    break;
                } else {
                    Logger.log("TalviRioSdk", "RewardedVideo===>>>" + adapter.getAdapterName() + "Adapter===>>>available:" + adapter.isRewardedVideoAvailable(placement.getPlacementId()));
                }

            }
        }
        // Same error choice as in showFullScreenVideo: a null from the last lookup gives 2007, and
        // an adapter with nothing ready gives 2008.
        if (adapter == null) {
            if (rewardedVideoShowListener != null) {
                rewardedVideoShowListener.onRewardedVideoError(2007, AiadMessage.getMsg(context, 2007));
            }
        } else if (!available) {
            if (rewardedVideoShowListener != null) {
                rewardedVideoShowListener.onRewardedVideoError(2008, AiadMessage.getMsg(context, 2008));
            }
        }
    }

    public void registerTemplateNativeListener(String placementId, OnNativeTemplateListener listener) {
        // A second call for the same placement id replaces the earlier listener.
        nativeTemplateListeners.put(placementId, listener);
        Logger.log(TAG, "registerTemplateNativeListener");
    }

    /**
     * Returns null when no listener was registered for the id.
     */
    public OnNativeTemplateListener getTemplateNativeListener(String placementId) {
        if (nativeTemplateListeners.containsKey(placementId)) {
            return nativeTemplateListeners.get(placementId);
        } else {
            return null;
        }

    }

    public void loadMultiTemplateNative(AdSize adSize, List<String> placementIds, int templateType, RequestNativeListener listener) {
        // Delegates to a new agent and passes the whole list of placement ids at once. No
        // per-placement retry happens here.
        TelnonoAdFetcherAgent fetcherAgent = new TelnonoAdFetcherAgent(this);
        fetcherAgent.requestNativeAds(adSize, placementIds, templateType, listener);
    }


    /**
     * Tries one of the placement's ad units per call, in list order, using adLoadTimes as the
     * index. Each failed or skipped unit leads to a fresh call for the next one. Example with
     * three units where the first two fail: the index goes 0, 1, 2, 3, and the fourth call sees 3
     * >= 3, resets it to 0 and reports 2008. Only a non-null VideoAd counts as success.
     */
    public void loadTemplateVideo(final AdSize adSize, final PlacementEntity placement, final OnVideoRequestListener listener) {
        final String placementId = placement.getPlacementId();
        // Creates the index on the first call for a placement, so the unboxing get calls below
        // never see null.
        if (!adLoadTimes.containsKey(placementId)) {
            adLoadTimes.put(placementId, 0);
        }
        List<AdUnitEntity> adSourceArrayList = AdUnitManager.getInstance().getSupportAdUnit(placementId);
        if (adSourceArrayList != null && adSourceArrayList.size() != 0) {
            if (adLoadTimes.get(placementId) >= adSourceArrayList.size()) {
                adLoadTimes.put(placementId, 0);
                if (listener != null) {
                    listener.onRequestFailed(2008, AiadMessage.getMsg(context, 2008));
                }

            } else {
                AdUnitEntity adUnit = adSourceArrayList.get(adLoadTimes.get(placementId));
                String adSource = adUnit.getAdSource();
                AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
                // The index is advanced before loading, so the retry that follows this unit's
                // failure moves on to the next unit.
                adLoadTimes.put(placementId, adLoadTimes.get(placementId) + 1);
                Logger.log(TAG, "adapter name::::" + (adapter == null ? null : adapter.getAdapterName()) + "---source::::" + adSource);
                if (adapter != null) {
                    // With a test source set, units from other sources are skipped without
                    // loading, but each one still uses up an index step.
                    if (testSource == null || adSource.equals(testSource)) {
                        Logger.log(TAG, "loadTemplate====" + adapter.getAdapterName() + "---adSource:" + adSource);
                        // The adapter is set up for this placement and unit before every load.
                        adapter.init(placementId, this, adUnit, null);
                        adapter.loadVideo(adSize, placement, new OnVideoRequestListener() {
                            @Override
                            public void onRequestSuccess(VideoAd videoAd) {
                                Logger.log(TAG, "onNativeLoadSuccess");
                                if (videoAd != null) {
                                    // Removing the entry makes the next request for this placement
                                    // start again from the first unit.
                                    adLoadTimes.remove(placementId);
                                    if (listener != null) {
                                        listener.onRequestSuccess(videoAd);
                                    }
                                } else {
                                    loadTemplateVideo(adSize, placement, listener);
                                }

                            }

                            @Override
                            public void onRequestFailed(int code, String message) {
                                loadTemplateVideo(adSize, placement, listener);
                            }
                        });
                    } else {
                        loadTemplateVideo(adSize, placement, listener);
                    }
                } else {
                    loadTemplateVideo(adSize, placement, listener);
                }
            }
        } else {
            // A null or empty unit list resets the index and reports 2007 without trying anything.
            adLoadTimes.put(placementId, 0);
            if (listener != null) {
                listener.onRequestFailed(2007, AiadMessage.getMsg(context, 2007));
            }
        }
    }


    /**
     * Uses the same unit-by-unit retry as loadTemplateVideo and shares its adLoadTimes entry for
     * the placement. The result is reported through onRequestFinish with a NoxEvent: code 0 and
     * the ad on success, or 2007 or 2008 with a null ad on failure. The method is synchronized on
     * this instance, and retries made from adapter callbacks take the same lock.
     */
    public synchronized void loadTemplateNative(final AdSize adSize, final PlacementEntity placement,
                                                final int templateType, final RequestTemplateNativeListener listener) {
        final String placementId = placement.getPlacementId();
        if (!adLoadTimes.containsKey(placementId)) {
            adLoadTimes.put(placementId, 0);
        }
        List<AdUnitEntity> adSourceArrayList = AdUnitManager.getInstance().getSupportAdUnit(placementId);
        if (adSourceArrayList != null && adSourceArrayList.size() != 0) {
            if (adLoadTimes.get(placementId) >= adSourceArrayList.size()) {
                adLoadTimes.put(placementId, 0);
                if (listener != null) {
                    listener.onRequestFinish(getFailedEvent(2008, AiadMessage.getMsg(context, 2008)), null);
                }

            } else {
                AdUnitEntity adUnit = adSourceArrayList.get(adLoadTimes.get(placementId));
                String adSource = adUnit.getAdSource();
                AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
                // Advanced before the load, so each retry moves to the next unit.
                adLoadTimes.put(placementId, adLoadTimes.get(placementId) + 1);
                Logger.log(TAG, "adapter name::::" + (adapter == null ? null : adapter.getAdapterName()) + "---source::::" + adSource);
                if (adapter != null) {
                    adapter.init(placementId, this, adUnit, null);
                    Logger.log(TAG, "loadTemplate====" + adapter.getAdapterName() + "---adSource:" + adSource);
                    // Registered before the load starts. Impression, click and error events go to
                    // whatever listener registerTemplateNativeListener holds for the placement at
                    // that moment. A template load failure restarts the unit search from the
                    // current index.
                    adapter.registerNativeStateListener(placementId, new OnNativeTemplateStateListener() {
                        @Override
                        public void onTemplateImpression() {
                            if (nativeTemplateListeners.get(placementId) != null) {
                                nativeTemplateListeners.get(placementId).onTemplateImpression();
                            }
                        }

                        @Override
                        public void onTemplateClick() {
                            if (nativeTemplateListeners.get(placementId) != null) {
                                nativeTemplateListeners.get(placementId).onTemplateClick();
                            }

                        }

                        @Override
                        public void onTemplateError(int code, String message) {
                            if (nativeTemplateListeners.get(placementId) != null) {
                                nativeTemplateListeners.get(placementId).onTemplateError(code, message);
                            }
                        }

                        @Override
                        public void onTemplateLoadFailed() {
                            loadTemplateNative(adSize, placement, templateType, listener);
                        }
                    });

                    // The adapter may return several native ads, but only the first converted one is
                    // handed to the listener.
                    adapter.loadTemplateNative(adSize, placement, templateType, new OnAdapterNativeLoadListener() {

                        @Override
                        public void onNativeLoadSuccess(List<NativeAd> nativeAds) {
                            Logger.log(TAG, "onNativeLoadSuccess");
                            // Converts every non-null ad. A null or empty result retries with the
                            // next unit.
                            List<AiadNative> aiadNatives = parseNativeAdToExport(nativeAds);
                            if (aiadNatives != null && aiadNatives.size() > 0) {
                                // The index entry is removed as soon as a non-empty list arrives,
                                // so the next request for this placement starts from the first
                                // unit.
                                adLoadTimes.remove(placementId);
                                AiadNative aiadNative = aiadNatives.get(0);
                                Logger.log(TAG, "onNativeLoadSuccess---aiadNative:::" + aiadNative);
                                if (aiadNative == null) {
                                    loadTemplateNative(adSize, placement, templateType, listener);
                                } else {
                                    if (listener != null) {
                                        listener.onRequestFinish(getSuccessEvent(), aiadNative);
                                    }
                                }

                            } else {
                                loadTemplateNative(adSize, placement, templateType, listener);
                            }
                        }


                        @Override
                        public void onNativeLoadFailed() {
                            loadTemplateNative(adSize, placement, templateType, listener);
                        }
                    });
                } else {
                    loadTemplateNative(adSize, placement, templateType, listener);
                }

            }
        } else {
            adLoadTimes.put(placementId, 0);
            if (listener != null) {
                listener.onRequestFinish(getFailedEvent(2007, AiadMessage.getMsg(context, 2007)), null);
            }
        }
    }

    /**
     * Copies each adapter NativeAd into an exported AiadNative, keeping the input order. Returns
     * null for a null list and skips null entries, so the result holds only non-null objects and
     * may be empty.
     */
    private List<AiadNative> parseNativeAdToExport(List<NativeAd> nativeAdList) {
        if (nativeAdList == null) {

            return null;
        }
        List<AiadNative> aiadNatives = new ArrayList<>();
        for (NativeAd ad : nativeAdList) {
            if (ad == null) {
                continue;
            }
            AiadNative aiadNative = new AiadNative();
            aiadNative.setPlacementId(ad.getPlacementId());
            aiadNative.setTitle(ad.getTitle());
            // Only the first image URL is kept. A null or empty list leaves the image URL unset.
            ArrayList<String> imageUrlList = ad.getImageUrls();
            if (imageUrlList != null && !imageUrlList.isEmpty()) {
                aiadNative.setImageUrl(imageUrlList.get(0));
            }

            aiadNative.setIconUrl(ad.getIconUrl());
            aiadNative.setDesc(ad.getDesc());
            // An empty or null rating becomes 0. Any other text goes through Float.valueOf, which
            // throws NumberFormatException when the text is not a number.
            aiadNative.setRating(TextUtils.isEmpty(ad.getRating()) ? 0f : Float.valueOf(ad.getRating()));
            aiadNative.setLinkUrl(ad.getLinkUrl());
            aiadNatives.add(aiadNative);
            Logger.log(TAG, "parseNativeAdToExport------placementId:::" + aiadNative.getPlacementId());

        }
        return aiadNatives;
    }

    /**
     * Code 0 marks success, and no message is set.
     */
    private NoxEvent getSuccessEvent() {
        NoxEvent event = new NoxEvent();
        event.setCode(0);
        return event;
    }

    /**
     * Carries the error code and its message, which loadTemplateNative sets to 2007 or 2008.
     */
    private NoxEvent getFailedEvent(int errorCode, String message) {
        NoxEvent event = new NoxEvent();
        event.setCode(errorCode);
        event.setMessage(message);
        return event;
    }


    /**
     * Each adapter callback from here on forwards to the rewarded listener when currentVideo is
     * VIDEO_REWARD, or to the full-screen listener when it is VIDEO_FULLSCREEN. A null listener or
     * any other state drops the event.
     */
    @Override
    public void onVideoStart() {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoStart();
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPlaying() {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoPlaying();
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoPlaying();
        }
    }

    @Override
    public void onVideoClose() {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoClose();
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoClose();
        }
    }

    @Override
    public void onVideoFinish() {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoFinish();
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoFinish();
        }
    }

    /**
     * There is no full-screen counterpart, so a reward event during a full-screen video goes
     * nowhere.
     */
    @Override
    public void onVideoRewarded(String rewardAmount, String placementId) {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            // Only the reward amount is passed on. The placement id is not forwarded.
            rewardedVideoShowListener.onRewardedVideoRewarded(rewardAmount);
        }
    }

    @Override
    public void onVideoClick() {
        // Only the rewarded listener has a click callback.
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoClick();
        }
    }

    /**
     * Playback errors reach the same error callbacks that the show methods use for 2007 and 2008,
     * so callers receive both kinds of failure through one method.
     */
    @Override
    public void onVideoError(int errorCode, String message) {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoError(errorCode, message);
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoError(errorCode, message);
        }
    }

}
