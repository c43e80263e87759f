/*
 * Serves both as the Unity activity and as the Java entry point that Unity calls: on creation it
 * keeps itself in a static instance, and it owns one handler per ad format, routing listener setup
 * and load, show and hide requests to them. SDK setup in init, and each handler's UI-thread work,
 * obtain the activity through getCurrentActivity, which reads Unity's current activity by
 * reflection. The static debug flag switches PluginUtils logging on and off.
 */
package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.os.Bundle;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.configration.TelnonoOptions;
import com.talvirio.sdk.export.entity.AiadNative;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;

public class TelnonoSDKUnityPlugin extends UnityPlayerActivity {

    private static final String TAG = "TelnonoSDKUnityPlugin";

    private static TelnonoSDKUnityPlugin instance;

    public static boolean debug = false;

    private VideoHandler videoHandler = new VideoHandler();

    private RewardVideoHandler rewardVideoHandler = new RewardVideoHandler();

    private BannerHandler bannerHandler = new BannerHandler();

    private NativeAdHandler nativeAdHandler = new NativeAdHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance returns null until this runs, so Unity must not call into the plugin before
        // the activity is created.
        instance = this;
    }

    public void setDebug(boolean isDebug) {
        TelnonoSDKUnityPlugin.debug = isDebug;
        // The line is logged after the flag is set, so setDebug(true) prints it and
        // setDebug(false) prints nothing.
        PluginUtils.e(TAG, "SetDebug() :" + isDebug);
    }

    public static Activity getCurrentActivity() {
        Activity act = null;
        try {
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            Field f = cls.getField("currentActivity");
            // The field is static, so the object argument to get is ignored. Any lookup or cast
            // failure is printed, and null is returned.
            act = (Activity) f.get(cls);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return act;
    }

    public TelnonoSDKUnityPlugin() {
        // Printed only when debug is already true, which it is not by default.
        PluginUtils.e(TAG, "TelnonoSDKUnityPlugin has been initialized ");
    }

    public static TelnonoSDKUnityPlugin getInstance() {
        return instance;
    }

    public VideoHandler getVideoHandler() {
        return videoHandler;
    }

    public RewardVideoHandler getRewardVideoHandler() {
        return rewardVideoHandler;
    }

    public void setVideoContext(NoxVideoAdListener listener) {
        videoHandler.setListener(listener);
    }

    public void setRewardVideoContext(NoxRewardVideoAdListener listener) {
        rewardVideoHandler.setListener(listener);
    }

    // banner
    public void loadBannerAd(NoxAdBannerListener tmpListener) {
        bannerHandler.registNewBanner(tmpListener);
        bannerHandler.createBanner(tmpListener);
        bannerHandler.showBannerABS(tmpListener.getBannerID(), tmpListener.getPoX(), tmpListener.getPoY());
    }

    // native
    public void loadNative(NoxAdNativeListener tmpListener) {
        nativeAdHandler.registNewNative(tmpListener);
        nativeAdHandler.createNativeView(tmpListener);
        nativeAdHandler.loadNative(tmpListener);
    }


    public void showNative(NoxAdNativeListener tmpNative, AiadNative aiadNative) {
        nativeAdHandler.showNative(tmpNative, aiadNative);
    }

    public void hideNative(String id) {
        nativeAdHandler.hideNative(id);
    }

    public void init(String token, String appKey){
        TelnonoOptions telnonoOptions = new TelnonoOptions.Builder()
                .build();

        Telnono.getInstance().setTelnonoOptions(telnonoOptions);
        Telnono.getInstance().init(getCurrentActivity(), token, appKey);
    }
}
