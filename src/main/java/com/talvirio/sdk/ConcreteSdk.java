/*
 * Implements AdSdk as a process-wide singleton that builds one MainContext at init and then routes
 * show, availability, click and impression calls through the placement and unit managers.
 * initState starts at 1003, becomes 1004 when initWithListener starts and 0 once createContext has
 * built the context. isReady needs both a context and state 0, and a repeat init call at 1004 or 0
 * is turned back with that state as its error code. Click and impression reports are sent only for
 * known placements.
 */
package com.talvirio.sdk;

import android.content.Context;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.common.util.AdClickOpener;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.core.storage.AppConfigStorage;
import com.talvirio.sdk.entity.KSAppEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.listener.BaseEvent;
import com.talvirio.sdk.export.listener.BaseEventListener;
import com.talvirio.sdk.export.listener.OnInitListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;
import com.talvirio.sdk.log.ActionLogReporter;
import com.talvirio.sdk.salog.SALogManager;
import com.talvirio.sdk.setting.PreferenceKeys;
import com.talvirio.sdk.utils.AppConfigPrefs;
import com.talvirio.sdk.utils.DeviceInfoUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConcreteSdk implements AdSdk {
    /**
     * The Context from the first getInstance call; contexts passed to later calls are ignored
     * because the instance already exists.
     */
    private Context context;

    /**
     * Double-checked locking in getInstance relies on volatile so that no thread sees a partly
     * built instance.
     */
    private volatile static AdSdk instance;
    /**
     * Holds 1003 before init, 1004 while init runs and 0 after createContext. The synchronized
     * initWithListener writes it, and volatile lets isReady read it from other threads.
     */
    private volatile int initState = 1003;

    private MainContext mainContext;

    /**
     * Copied into the MainContext by createContext; nothing in this class changes it from "KR".
     */
    private String geo = "KR";


    public static AdSdk getInstance(Context context){
        if(instance == null){
            synchronized (ConcreteSdk.class){
                if(instance==null){
                    instance = new ConcreteSdk(context);
                }
            }
        }
        return instance;
    }

    public ConcreteSdk(Context context){
        this.context = context;
    }

    /**
     * Starts the advertising id lookup on a new single-thread executor and returns without
     * waiting. The id is stored in mainContext's app info whenever the lookup finishes.
     */
    private void fetchGaid(final MainContext mainContext, final Context context) throws ExecutionException, InterruptedException {
        //fetch gaid from google
        Runnable fetchTask = new Runnable() {
            @Override
            public void run() {
                Logger.log("ZentrovaAds", Thread.currentThread().getName());
                String gaid = DeviceInfoUtils.fetchAdvertisingId(context);
                mainContext.getAppInfo().setGaid(gaid);
                Log.i("ZentrovaAds","gaid:"+gaid);
            }
        };
        ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
        singleThreadPool.submit(fetchTask);
        singleThreadPool.shutdown();
    }

    @Override
    public boolean isReady() {
        return (mainContext != null && initState == 0);
    }

    /**
     * Builds the KSAppEntity from the token, app key and package and device data, then the
     * MainContext. Only then does it start the id lookup, which needs that context to store the
     * id.
     */
    private void createContext(Context context, String token, String appKey){
        Logger.info("ZentrovaAds", Thread.currentThread().getName());
        KSAppEntity app = new KSAppEntity();
        app.setPlatform("android");
        app.setToken(token);
        app.setAppkey(appKey);
        app.setAppName(AdClickOpener.getAppName(context));
        app.setPackageName(context.getPackageName());
        app.setMac(DeviceInfoUtils.getMacAddress(context));

        mainContext = new MainContext(context, app);
        mainContext.setGeo(geo);
        mainContext.setTestSource(Telnono.getInstance().getTelnonoOptions().getTestSource());

        try {
            fetchGaid(mainContext, context);
            Logger.log("ZentrovaConcreteSdk", "setGeo------->"+geo);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // Set as soon as the lookup has been started, not when it finishes, so isReady can be true
        // before the advertising id is stored.
        initState = 0;
    }

    @Override
    public void init(final String token, final String appKey){
        initWithListener(token, appKey, null);
    }

    /**
     * synchronized makes the state check and the switch to 1004 one step, so two concurrent calls
     * cannot both pass. The listener is called only on that early return, with 1004 or 0 as its
     * code. The steps must run in this order, since startSession uses the mainContext that
     * createContext builds.
     */
    public synchronized void initWithListener(final String token, final String appKey, final OnInitListener listener) {
        if (initState == 1004 || initState == 0){
            notifyError(initState, listener);
            return;
        } //防止多次初始化

        initState = 1004;

        createContext(context, token, appKey);

        startSession();

        recordFirstLaunch();
    }

    /**
     * Stores the current time in milliseconds, as a decimal string, only when no first-run value
     * is saved yet, so later launches keep the first one.
     */
    private void recordFirstLaunch() {
        final String firstRunTime = AppConfigPrefs.getPrefString(context, PreferenceKeys.firstRunTimeKey, "");
        if (TextUtils.isEmpty(firstRunTime)){
            long startTime = System.currentTimeMillis();
            AppConfigPrefs.savePrefString(context, PreferenceKeys.firstRunTimeKey, ""+startTime);
        }

    }

    /**
     * Before init, while mainContext is null, the call does nothing and the setting is not kept
     * for later.
     */
    @Override
    public void setRewardCallbackSupport(boolean support, String userId) {
        if (mainContext != null) {
            mainContext.getRewardedContext().setCallbackSupport(support, userId);
        }
    }

    /**
     * Clears the AppConfigStorage tied to mainContext each time init runs.
     */
    private void startSession(){
        AppConfigStorage.getInstance(mainContext).clear();
    }

    @Override
    public void showRewardedVideo(final String placementId, final OnRewardedVideoShowListener listener) {
        // An unknown id gets code 2001, and a known but unavailable placement gets 2009. The
        // messages for both come from AiadMessage.
        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placement == null){
            if (listener != null) {
                listener.onRewardedVideoError(2001, AiadMessage.getMsg(context, 2001));
            }
            return;
        }

        if (AdPlacementManager.getInstance().isPlacementAvaiable(context, placementId)){
            //依据placement展现广告
            mainContext.showRewardedVideo(placement, listener);
        }else {
            if (listener != null) {
                listener.onRewardedVideoError(2009, AiadMessage.getMsg(context, 2009));
            }
        }

    }

    @Override
    public boolean isRewardedVideoAvailable2(String placementId) {
        // Delegates to AdUnitManager without checking the placement or the init state.
        return AdUnitManager.getInstance().isRewardedVideoAvailable(placementId);
    }

    @Override
    public void showVideo(final String placementId, final OnVideoShowListener listener) {
        // Same checks and codes as showRewardedVideo, but shown through the full-screen video
        // path.
        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placement == null){
            if (listener != null) {
                listener.onVideoError(2001, AiadMessage.getMsg(context, 2001));
            }
            return;
        }

        if (AdPlacementManager.getInstance().isPlacementAvaiable(context, placementId)){
            //依据placement展现广告
            mainContext.showFullScreenVideo(placement, listener);
        }else {
            if (listener != null) {
                listener.onVideoError(2009, AiadMessage.getMsg(context, 2009));
            }
        }
    }

    @Override
    public boolean isVideoAvailable2(String placementId) {
        return AdUnitManager.getInstance().isVideoAvailable(placementId);
    }

    @Override
    public void registerTemplateNativeListener(String placementId, OnNativeTemplateListener listener) {
        if (mainContext != null) {
            mainContext.registerTemplateNativeListener(placementId, listener);
        }
    }

    /**
     * Only ad types 3 and 1 are checked, against rewarded and plain video availability
     * respectively. An unknown placement or any other type gives false.
     */
    @Override
    public boolean isPlacementAvailable(String placementId) {
        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
        boolean available = false;
        if (placement != null){
            int adType = placement.getAdType();
            if (adType == 3){
                available = AdUnitManager.getInstance().isRewardedVideoAvailable(placementId);
            }else if (adType == 1){
                available = AdUnitManager.getInstance().isVideoAvailable(placementId);
            }
        }
        return available;
    }

    @Override
    public void onAdClick(String placementId) {
        handleAdClick(placementId, null);
    }

    @Override
    public void handleAdClick(String placementId, OnAdClickOpenListener listener) {
        // An empty id returns before anything else, including the listener. A known placement is
        // reported as action 2002 and tracked as a click. An unknown one is not reported, but with
        // a listener it is still opened.
        if (TextUtils.isEmpty(placementId)){
            return;
        }
        if (AdPlacementManager.getInstance().getPlacement(placementId) != null) {
            ActionLogReporter.getInstance().reportAction(2002, placementId);

            SALogManager.getInstance().trackClick(placementId);
        }

        // Without a listener (adClick(pid)) the click is only reported: the views open the link
        // themselves.
        if (listener != null) {
            AdClickOpener.open(context, placementId, listener);
        }
    }

    /**
     * Builds a BaseEvent from the code and its message from AiadMessage; dispatchEvent then
     * ignores a null listener.
     */
    @MainThread
    private <T extends Object> void notifyError(int code, BaseEventListener<T> listener) {
        dispatchEvent(listener, new BaseEvent<T>(code, AiadMessage.getMsg(context, code)));
    }

    private <T extends Object> void dispatchEvent(BaseEventListener<T> listener, BaseEvent<T> event) {
        if (listener != null) {
            listener.finish(event);
        }
    }

    @Override
    public void recordAdImpression(String placementId) {
        if (TextUtils.isEmpty(placementId)){
            return;
        }

        // An unknown placement is not reported.
        if (AdPlacementManager.getInstance().getPlacement(placementId) == null) {
            return;
        }

        // Action 2001 is the code used for impressions, while handleAdClick sends 2002 for clicks.
        ActionLogReporter.getInstance().reportAction(2001, placementId);

        SALogManager.getInstance().trackImpression(placementId);
    }
}
