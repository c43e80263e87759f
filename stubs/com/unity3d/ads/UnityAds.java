// Stand-in for Unity Ads 3.x (entry point): once initialized with a game id every placement is ready soon after it is first asked about, and a show is watched to the end.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    private static final String VERSION = "3.0.0";

    private static boolean initialized;
    private static boolean debugMode;
    private static IUnityAdsListener listener;
    /**
     * The project's default placement, the one isReady() without an id reports on.
     */
    private static final String DEFAULT_PLACEMENT = "video";
    /**
     * Placements whose ad has been asked for, and those whose ad has come.
     */
    private static final Set<String> askedPlacements = new HashSet<>();
    private static final Set<String> readyPlacements = new HashSet<>();

    private UnityAds() {
    }

    /**
     * A later call replaces the listener. An empty game id leaves the library uninitialized and
     * reports INVALID_ARGUMENT.
     */
    public static void initialize(Activity activity, final String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        if (TextUtils.isEmpty(gameId)) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "empty game id");
                }
            });
            return;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return readyPlacements.contains(DEFAULT_PLACEMENT);
    }

    /**
     * Once initialized, the first time a non-empty placement is asked about its ad is fetched: it
     * is not ready yet, and on the main thread it becomes ready and the listener hears
     * onUnityAdsReady for it.
     */
    public static boolean isReady(final String placementId) {
        if (!initialized || TextUtils.isEmpty(placementId))
            return false;
        if (askedPlacements.add(placementId)) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    readyPlacements.add(placementId);
                    if (listener != null)
                        listener.onUnityAdsReady(placementId);
                }
            });
        }
        return readyPlacements.contains(placementId);
    }

    /**
     * Plays the placement to the end: onUnityAdsStart, then onUnityAdsFinish with COMPLETED. A
     * placement that is not ready reports NOT_INITIALIZED.
     */
    public static void show(Activity activity, final String placementId) {
        final boolean ready = isReady(placementId);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (!ready) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "placement " + placementId + " is not ready");
                    return;
                }
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INVALID_ARGUMENT
    }
}
