/*
 * Keeps one shared registry per placement id, mapping to its BannerAgent, a Handler and the
 * pending refresh Runnable. scheduleRefresh posts a delayed tryShow on the registered agent, and
 * cancelRefresh removes it again.
 */
package com.talvirio.sdk.ads.banner;

import android.os.Handler;

import com.talvirio.sdk.ads.configration.AdPlacementManager;

import java.util.HashMap;
import java.util.Map;

public class BannerRefreshManager {

    private Map<String, BannerAgent> agents = new HashMap<>();
    private Map<String, Handler> handlers = new HashMap<>();
    private Map<String, Runnable> runnables = new HashMap<>();

    /**
     * Lazily creates the shared instance on first use.
     */
    public static BannerRefreshManager getInstance() {
        if (instance == null) {
            instance = new BannerRefreshManager();
        }
        return instance;
    }

    public static BannerRefreshManager instance;

    public void putAgent(String placementId, BannerAgent agent) {
        agents.put(placementId, agent);
    }

    /**
     * Returns null when no agent was registered for the id.
     */
    public BannerAgent getAgent(String placementId) {
        if (agents.containsKey(placementId)) {
            return agents.get(placementId);
        }
        return null;
    }

    public synchronized void scheduleRefresh(final String placementId) {
        // A frequency of -1 means nothing is scheduled.
        int freq = AdPlacementManager.getInstance().getBannerRefreshFrequency(placementId);
        if (freq != -1) {
            if (handlers.get(placementId) == null) {
                // new Handler() binds to the Looper of the calling thread, so the delayed tryShow
                // runs on that thread.
                Handler handler = new Handler();
                handlers.put(placementId, handler);
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    getAgent(placementId).tryShow();
                }
            };
            // Only the most recent runnable per placement is remembered, and that is the one
            // cancelRefresh removes.
            runnables.put(placementId, runnable);
            // The frequency is in seconds, so a frequency of 30 posts the runnable after 30000 ms.
            handlers.get(placementId).postDelayed(runnable, freq * 1000L);
        }
    }

    public synchronized void cancelRefresh(String placementId) {
        Runnable runnable = runnables.get(placementId);
        Handler handler = handlers.get(placementId);
        // Does nothing unless both a handler and a runnable are stored. Removing the handler means
        // the next scheduleRefresh creates a new one.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnables.remove(placementId);
            handlers.remove(placementId);
        }
    }

}
