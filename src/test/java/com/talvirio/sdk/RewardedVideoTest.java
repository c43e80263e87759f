/*
 * Drives rewarded-video placements end to end against the local ad server and checks two things:
 * the ordered callback log that VideoEvents records, and the requests the server received. Each
 * test loads a placement through load, shows it, then either plays the SDK's own player activity
 * or lets a network adapter answer. load clears the server's received list after the load
 * callback, so later received checks see only what the show sent. show waits for an exact number
 * of further callbacks, so a wrong count ends in await's 15 s timeout.
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static com.talvirio.sdk.SdkTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.cache.FileDownloadManager;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.core.proxy.ContextProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stub.adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    /**
     * Starts the SDK, which init runs only while it is not yet available, then fetches the
     * placement. The returned recorder holds exactly one entry, so callers compare against
     * "[loaded]" or "[load failed …]".
     */
    private static VideoEvents load(String pid) {
        SdkTestSupport.startSdk();
        VideoEvents events = new VideoEvents();
        TelnonoAdFetcher.build().fetchRewardedVideo(pid, events);
        // Any first callback ends the wait, a failure as well as a success, so placements that
        // cannot fill still return.
        await(pid + " load", () -> !events.log.isEmpty());
        // what the server receives from here on is this placement's show
        SdkTestSupport.server().clearReceived();
        return events;
    }

    private static void show(String pid, VideoEvents events, int callbacks) {
        // The count is relative to the current log: with 1 entry and callbacks 4, the wait ends
        // once the log holds 5 entries.
        int before = events.log.size();
        Telnono.getInstance().showRewardedVideo(pid, events);
        await(pid + " show", () -> events.log.size() >= before + callbacks);
    }

    // The SDK's player reports the impression, each tracking point and video event as
    // playback reaches it, the reward, and the server callback.
    @Test
    public void telnonoRewardedVideoWatchedToItsEndReportsItsTrackersEventsAndReward() {
        VideoEvents events = load("rewarded-telnono");
        assertEquals("[loaded]", events.log.toString());
        assertEquals("Demo Rewarded Game", events.video.getTitle());
        assertTrue(Telnono.getInstance().isRewardVideoAvailable("rewarded-telnono"));
        // The end card's URL is built from the server's base URL, and the asserted cache lookup
        // shows that loading the ad already stored it as a local file.
        String endCard = SdkTestSupport.server().baseUrl() + "/img/tn-rewarded-port.png?w=320&h=480&color=3366cc";
        assertTrue(FileDownloadManager.getInstance().getHashedCachedUrl(RuntimeEnvironment.getApplication(), endCard).startsWith("file://"));

        // The user id given here is what the /rewardedvideo/callback body must carry at the end of
        // the test.
        Telnono.getInstance().setServerCallbackEnable(true, "user-7");
        Telnono.getInstance().showRewardedVideo("rewarded-telnono", events);
        // Robolectric records the player intent the show started but does not launch it, so
        // openPlayer builds that activity from the recorded intent.
        Activity player = VideoEvents.openPlayer();
        VideoView video = VideoEvents.videoView(player);
        await("impression and start", () -> received("/track/imp", "tn-rewarded") && received("/track/start", "tn-rewarded")
                && received("/ssp/ws/sdk/v1_1/action/log", "actionType=2001") && received("/ssp/ws/sdk/sa/log", "\"video_action\":\"start\""));
        // A 16000 ms duration makes the seeks to 4000, 8000 and 12000 ms land at 25 %, 50 % and 75
        // %, matching firstQuartile, midpoint and thirdQuartile in that order.
        shadowOf(video).setDuration(16000);
        String[] quartiles = {"firstQuartile", "midpoint", "thirdQuartile"};
        for (int i = 0; i < 3; i++) {
            video.seekTo(4000 * (i + 1));
            // Runs the main-looper tasks due within the next 250 ms after each seek, so the player
            // can act on the new position before the tracker wait.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            String quartile = quartiles[i];
            await(quartile, () -> received("/track/" + quartile, "tn-rewarded")
                    && received("/ssp/ws/sdk/sa/log", "\"video_action\":\"" + quartile + "\""));
        }
        // Quartiles are reported only to the server; the listener has heard just start and playing
        // so far.
        assertEquals("[loaded, start, playing]", events.log.toString());
        VideoEvents.complete(video);
        VideoEvents.find(player.getWindow().getDecorView(), Button.class).performClick();
        // finish and the reward come from the completion, and close comes only from the end card's
        // button.
        assertEquals("[loaded, start, playing, finish, rewarded 10, close]", events.log.toString());
        // A shown ad is used up: the placement stays unavailable until it is loaded again.
        assertFalse(Telnono.getInstance().isRewardVideoAvailable("rewarded-telnono"));
        await("complete, close and the reward callback", () -> received("/track/complete", "tn-rewarded")
                && received("/track/close", "tn-rewarded") && received("/ssp/ws/sdk/sa/log", "\"video_action\":\"close\"")
                && received("/rewardedvideo/callback", "\"userId\":\"user-7\""));
    }

    // A tap on the playing video is a click that opens the ad's link.
    @Test
    public void aTapOnTheVideoReportsTheClickAndOpensTheLink() {
        VideoEvents events = load("rewarded-telnono");
        Telnono.getInstance().showRewardedVideo("rewarded-telnono", events);
        // The tap lands on the VideoView itself while it plays.
        VideoEvents.videoView(VideoEvents.openPlayer()).performClick();
        // The click callback is delivered synchronously within performClick, before any looper
        // run.
        assertEquals("click", events.last());
        await("the link", () -> received("/redirect", "com.example.rewardedgame"));
        // nextStarted takes each recorded start off Robolectric's list, so this poll keeps reading
        // until the market intent appears.
        await("open", () -> {
            Intent intent = VideoEvents.nextStarted();
            return intent != null && "market://details?id=com.example.rewardedgame".equals(intent.getDataString());
        });
        assertTrue(received("/track/click", "tn-rewarded") && received("/ssp/ws/sdk/v1_1/action/log", "actionType=2002"));
    }

    // After the video the end card of the screen's orientation shows until it is closed.
    @Test
    public void theEndCardShowsAfterTheVideoUntilItIsClosed() {
        VideoEvents events = load("rewarded-telnono");
        Telnono.getInstance().showRewardedVideo("rewarded-telnono", events);
        Activity player = VideoEvents.openPlayer();
        // Completing the video without any seeks still pays the reward.
        VideoEvents.complete(VideoEvents.videoView(player));
        assertEquals("rewarded 10", events.last());
        // The VideoView is gone from the player's views once the video ends, and an ImageView
        // holding the end card takes its place.
        assertNull(VideoEvents.videoView(player));
        assertNotNull(VideoEvents.find(player.getWindow().getDecorView(), ImageView.class));
        // Robolectric's screen is portrait.
        await("the card's creativeView", () -> received("/track/creativeView", "card=port"));
        // The player stays open while the end card shows, and finishes only once its close button
        // is clicked.
        assertFalse(player.isFinishing());

        VideoEvents.find(player.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(player.isFinishing());
        assertEquals("close", events.last());
    }

    // Downloading a cached file again while its server cannot be reached keeps the cached copy.
    @Test
    public void aDownloadThatCannotConnectKeepsTheCachedCopy() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 gives a second server on a free port, which can be stopped without touching the
        // shared one.
        AdServer gone = AdServer.start(0);
        String url = gone.baseUrl() + "/video/tn-rewarded.mp4";
        // 0 is the result of a successful download; after the server stops, the same call gives
        // -1.
        assertEquals(0, FileDownloadManager.getInstance().downloadToCacheDir(context, url));
        gone.stop();
        assertEquals(-1, FileDownloadManager.getInstance().downloadToCacheDir(context, url));
        // The failed download leaves the earlier copy in place, so the URL still resolves to a
        // cached file.
        assertTrue(FileDownloadManager.getInstance().getHashedCachedUrl(context, url).startsWith("file://"));
    }

    /**
     * Loads and shows an AdMob placement, then a Unity Ads placement, each through its network's
     * adapter. The callback order differs by source: Unity Ads reports close before the reward,
     * while AdMob reports the reward before close.
     */
    @Test
    public void admobAndUnityAdsRewardedVideosPlayThroughTheirSdks() {
        VideoEvents admob = load("rewarded-admob");
        assertEquals("[loaded]", admob.log.toString());
        assertTrue(Telnono.getInstance().isRewardVideoAvailable("rewarded-admob"));
        // 4 callbacks are expected here: start, finish, the reward and close.
        show("rewarded-admob", admob, 4);
        assertEquals("[loaded, start, finish, rewarded 1, close]", admob.log.toString());

        // Unity's default placement is not ready here, only the placement's own source.
        VideoEvents unity = load("rewarded-unityads");
        assertEquals("[loaded]", unity.log.toString());
        assertTrue(Telnono.getInstance().isRewardVideoAvailable("rewarded-unityads"));
        show("rewarded-unityads", unity, 4);
        assertEquals("[loaded, start, finish, close, rewarded 10]", unity.log.toString());
    }

    // AdMob holds one rewarded video at a time: a second placement's load takes the place of the
    // first placement's ad.
    @Test
    public void aSecondAdMobPlacementsLoadReplacesTheFirstPlacementsAd() {
        VideoEvents first = load("rewarded-admob");
        VideoEvents second = load("rewarded-admob-2");
        // Loading the second placement takes the ad away, so the first placement is already
        // unavailable before any show.
        assertFalse(Telnono.getInstance().isRewardVideoAvailable("rewarded-admob"));
        // Showing the first placement gives exactly one callback, error 2008, while the second
        // plays through normally.
        show("rewarded-admob", first, 1);
        show("rewarded-admob-2", second, 4);
        assertEquals("[loaded, error 2008]", first.log.toString());
        assertEquals("[loaded, start, finish, rewarded 1, close]", second.log.toString());
    }

    // Loads for two AdMob placements sent before either answers: the first, whose ad the shared
    // instance gives up for the second, hears that it failed; the second hears its own result.
    @Test
    public void adMobPlacementsLoadedTogetherEachHearTheirOwnResult() {
        // each placement's config is in, so the two loads below reach the adapter at once
        load("rewarded-admob");
        load("rewarded-admob-2");
        VideoEvents first = new VideoEvents();
        VideoEvents second = new VideoEvents();
        // Calling the dispatcher directly, without waiting in between, puts both loads in flight
        // before either has answered.
        AdFetcherDispatcher.getInstance().loadRewardedVideo("rewarded-admob", first);
        AdFetcherDispatcher.getInstance().loadRewardedVideo("rewarded-admob-2", second);
        await("both loads", () -> !first.log.isEmpty() && !second.log.isEmpty());
        show("rewarded-admob-2", second, 4);
        // The first placement's listener hears the failure of its own load instead of the second
        // placement's success.
        assertEquals("[load failed -1]", first.log.toString());
        assertEquals("[loaded, start, finish, rewarded 1, close]", second.log.toString());
    }

    /**
     * Feeds every show failure to one recorder, so the order of the final log ties each call to
     * its code. An unknown placement gives 2001 and a capped one 2009. A placement whose load
     * found no adapter gives 2007, and one whose load got no fill gives 2008.
     */
    @Test
    public void showReportsUnknownCappedUnservedAndUnloadedPlacements() {
        VideoEvents events = load("rewarded-capped");
        // This first show, played to the end, uses up the capped placement's limit, so its next
        // show is refused.
        Telnono.getInstance().showRewardedVideo("rewarded-capped", events);
        VideoEvents.playToEnd();
        show("no-such-placement", events, 1);
        show("rewarded-capped", events, 1);
        // A placement whose ad source cannot be loaded fails its load with -1, and a no-fill
        // answer fails with 2002.
        assertEquals("[load failed -1]", load("rewarded-nosdk").log.toString());
        show("rewarded-nosdk", events, 1);
        assertEquals("[load failed 2002]", load("rewarded-nofill").log.toString());
        show("rewarded-nofill", events, 1);
        assertEquals("[loaded, start, playing, finish, rewarded 5, close, error 2001, error 2009, error 2007, error 2008]",
                events.log.toString());
    }

    // A load on an agent whose earlier load used up the placement's units tries them again and
    // reports its result.
    @Test
    public void aLoadAfterTheUnitsAreUsedUpTriesThemAgain() {
        load("rewarded-nofill");
        // A fresh agent built on the SDK's default context bypasses the fetcher, so two loads can
        // run on the same agent.
        TelnonoAdFetcherAgent agent = new TelnonoAdFetcherAgent((MainContext) ContextProxy.getDefaultContext());
        VideoEvents listener = new VideoEvents();
        agent.loadRewardedVideo(AdPlacementManager.getInstance().getPlacement("rewarded-nofill"), listener);
        await("first load", () -> listener.log.size() == 1);
        // The second load on the same agent still reaches the ad units again and reports 2002
        // rather than staying silent.
        agent.loadRewardedVideo(AdPlacementManager.getInstance().getPlacement("rewarded-nofill"), listener);
        await("second load", () -> listener.log.size() == 2);
        assertEquals("[load failed 2002, load failed 2002]", listener.log.toString());
    }
}
