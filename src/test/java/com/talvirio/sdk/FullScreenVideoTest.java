/*
 * Checks full-screen videos against the test server. The SDK player and the AdMob and UnityAds
 * adapters are each loaded through TelnonoAdFetcher and shown, and VideoEvents records each
 * callback as a word. The tests also cover how unit lists restart and how UnityAds load timeouts
 * are timed, using Robolectric's main looper to move time forward.
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static com.talvirio.sdk.SdkTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {

    /**
     * Starts the SDK, fetches, and waits for the first callback. It then requires that callback to
     * be the only one, a load success, and the placement to report itself available before the ad
     * is shown.
     */
    private static VideoEvents load(String pid) {
        SdkTestSupport.startSdk();
        VideoEvents events = new VideoEvents();
        TelnonoAdFetcher.build().fetchFullScreenVideo(pid, events);
        await(pid + " load", () -> !events.log.isEmpty());
        assertEquals("[loaded]", events.log.toString());
        assertTrue(Telnono.getInstance().isFullScreenVideoAvailable(pid));
        return events;
    }

    @Test
    public void fullScreenVideosPlayInTheSdkPlayerAndThroughAdMobAndUnityAds() {
        VideoEvents telnono = load("video-telnono");
        assertEquals("Demo Video Game", telnono.video.getTitle());
        Telnono.getInstance().showFullScreenVideo("video-telnono", telnono);
        // Playback events reach the listener in this order: start, playing, finish, then close
        // once the player ends.
        VideoEvents.playToEnd();
        assertEquals("[loaded, start, playing, finish, close]", telnono.log.toString());
        // its creative has impression trackers and no impression point
        await("the impression tracker", () -> SdkTestSupport.received("/track/imp", "tn-video"));
        // its only end card is a landscape one, its size written with decimals, shown on the
        // portrait screen
        await("the card's creativeView", () -> SdkTestSupport.received("/track/creativeView", "card=land"));
        // Showing uses up the loaded ad, so the placement reports no ad until it is loaded again.
        assertFalse(Telnono.getInstance().isFullScreenVideoAvailable("video-telnono"));

        VideoEvents admob = load("video-admob");
        Telnono.getInstance().showFullScreenVideo("video-admob", admob);
        await("admob close", () -> "close".equals(admob.last()));
        // The AdMob path reports neither playing nor finish, and the UnityAds path below reports
        // finish but not playing.
        assertEquals("[loaded, start, close]", admob.log.toString());

        VideoEvents unity = load("video-unityads");
        Telnono.getInstance().showFullScreenVideo("video-unityads", unity);
        await("unity close", () -> "close".equals(unity.last()));
        assertEquals("[loaded, start, finish, close]", unity.log.toString());
    }

    // A load on an agent whose earlier load used up the placement's units starts again from the
    // first unit.
    @Test
    public void aLoadAfterTheUnitsAreUsedUpStartsAgainFromTheFirstUnit() {
        // Starts the SDK through a normal fetch before the agent is built on the default
        // MainContext.
        load("video-telnono");
        TelnonoAdFetcherAgent agent = new TelnonoAdFetcherAgent((MainContext) ContextProxy.getDefaultContext());
        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement("video-telnono");
        VideoEvents listener = new VideoEvents();
        agent.loadFullScreenVideo(placement, listener);
        await("first load", () -> listener.log.size() == 1);
        agent.loadFullScreenVideo(placement, listener);
        await("second load", () -> listener.log.size() == 2);
        assertEquals("[loaded, loaded]", listener.log.toString());
    }

    // A UnityAds load whose placement is not ready waits 8 s for it, then fails.
    private static VideoEvents loadNotReady() {
        // Clears what the server has received, so the await below matches this load's mediation
        // log and not an earlier one's.
        SdkTestSupport.server().clearReceived();
        VideoEvents events = new VideoEvents();
        TelnonoAdFetcher.build().fetchFullScreenVideo("video-unityads-nofill", events);
        await("the UnityAds load", () -> received("/mediation/action/log", "video-unityads-nofill"));
        return events;
    }

    @Test
    public void aUnityAdsLoadStillTimesOutWhenAnotherPlacementBecomesReady() {
        SdkTestSupport.startSdk();
        VideoEvents notReady = loadNotReady();
        VideoEvents rewarded = new VideoEvents();
        TelnonoAdFetcher.build().fetchRewardedVideo("rewarded-unityads", rewarded);
        await("the rewarded load", () -> !rewarded.log.isEmpty());
        // Moves the main looper past the 8 s window. The rewarded placement became ready in the
        // meantime, yet the other load still fails with -1.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals("[loaded]", rewarded.log.toString());
        assertEquals("[load failed -1]", notReady.log.toString());
    }

    @Test
    public void aSecondUnityAdsLoadWaitsItsOwnEightSeconds() {
        SdkTestSupport.startSdk();
        loadNotReady();
        // Timing: the first load starts at 0 s and the second at about 3 s. At about 8 s the first
        // has timed out but the second has waited only 5 s, so it has no result yet. After 3 s
        // more, 8 s after it started, it fails with -1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        VideoEvents second = loadNotReady();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("[]", second.log.toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("[load failed -1]", second.log.toString());
    }
}
