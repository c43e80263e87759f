/*
 * Keeps one lazily created facade that forwards ad checks, show calls and click and impression
 * reports to an AdSdk agent obtained in init. Until init has run, every availability query returns
 * false and every action call is dropped without notice, so init must come first. Options are
 * stored separately from the agent, and the getter falls back to default options when none are
 * set.
 */
package com.talvirio.sdk;

import android.content.Context;

import com.talvirio.sdk.ads.configration.TelnonoOptions;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;

public class Telnono {
    private AdSdk agent = null;
    private static Telnono instance = null;

    private TelnonoOptions options;

    /**
     * The first call creates the object, and later calls return that same object.
     */
    public static Telnono getInstance() {
        if (instance == null) {

            instance = new Telnono();
        }
        return instance;
    }

    public void setTelnonoOptions(TelnonoOptions options) {
        this.options = options;
    }

    public TelnonoOptions getTelnonoOptions() {
        // When no options were set, a new default object is built on every call and is not kept,
        // so two calls return different objects.
        return options == null ? new TelnonoOptions.Builder().build() : options;
    }

    /**
     * Each call replaces the agent, and the new agent is initialized with the token and app key
     * before any later call reaches it.
     */
    public void init(Context ctx, String token, String appKey) {
        agent = ConcreteSdk.getInstance(ctx);
        agent.init(token, appKey);
    }

    /**
     * Returns false before init, because agent is still null.
     */
    public boolean isSDKAvailable() {
        return agent != null && agent.isReady();
    }

    public boolean isRewardVideoAvailable(String pid) {
        return agent != null && agent.isRewardedVideoAvailable2(pid);
    }

    public boolean isFullScreenVideoAvailable(String pid) {
        return agent != null && agent.isVideoAvailable2(pid);
    }

    public boolean getPlacementAvailableState(String pid) {
        return agent != null && agent.isPlacementAvailable(pid);
    }

    public AdSdk getTalvirioAgent() {
        return agent;
    }

    /**
     * A call made before init has no effect and is not remembered for later.
     */
    public void setServerCallbackEnable(boolean enable, String userId) {
        if (agent != null) {
            agent.setRewardCallbackSupport(enable, userId);
        }
    }

    public void showRewardedVideo(String pid, OnRewardedVideoShowListener listener) {
        if (agent != null) {
            agent.showRewardedVideo(pid, listener);
        }
    }

    public void showFullScreenVideo(String pid, OnVideoShowListener listener) {
        if (agent != null) {
            agent.showVideo(pid, listener);
        }
    }

    public void adClick(String pid) {
        if (agent != null) {
            agent.onAdClick(pid);
        }
    }

    /**
     * Unlike the one-argument overload, which calls onAdClick, this overload routes through
     * handleAdClick so the listener can be told about the click.
     */
    public void adClick(String pid, OnAdClickOpenListener listener) {
        if (agent != null) {
            agent.handleAdClick(pid, listener);
        }
    }

    public void adImpression(String pid) {
        if (agent != null) {
            agent.recordAdImpression(pid);
        }
    }

    public void destory(String pid) {

    }
}
