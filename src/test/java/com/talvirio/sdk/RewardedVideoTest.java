package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvirio.sdk.ads.cache.FileDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    private static VideoEvents load(String pid) {
        SdkTestSupport.startSdk();
        VideoEvents events = new VideoEvents();
        TelnonoAdFetcher.build().fetchRewardedVideo(pid, events);
        await(pid + " load", () -> !events.log.isEmpty());
        return events;
    }

    private static void show(String pid, VideoEvents events, int callbacks) {
        int before = events.log.size();
        Telnono.getInstance().showRewardedVideo(pid, events);
        await(pid + " show", () -> events.log.size() >= before + callbacks);
    }

    @Test
    public void telnonoRewardedVideoPlaysInTheSdkPlayerAndPostsTheRewardCallback() {
        VideoEvents events = load("rewarded-telnono");
        assertEquals("[loaded]", events.log.toString());
        assertEquals("Demo Rewarded Game", events.video.getTitle());
        assertTrue(Telnono.getInstance().isRewardVideoAvailable("rewarded-telnono"));
        String endCard = SdkTestSupport.server().baseUrl() + "/img/tn-rewarded-port.png?w=320&h=480&color=3366cc";
        assertTrue(FileDownloadManager.getInstance().getHashedCachedUrl(RuntimeEnvironment.getApplication(), endCard).startsWith("file://"));

        Telnono.getInstance().setServerCallbackEnable(true, "user-7");
        Telnono.getInstance().showRewardedVideo("rewarded-telnono", events);
        VideoEvents.playToEnd();
        assertEquals("[loaded, start, finish, rewarded 10, close]", events.log.toString());
        assertFalse(Telnono.getInstance().isRewardVideoAvailable("rewarded-telnono"));
        await("reward callback", () -> SdkTestSupport.received("/rewardedvideo/callback", "\"userId\":\"user-7\""));
    }

    @Test
    public void admobAndUnityAdsRewardedVideosPlayThroughTheirSdks() {
        VideoEvents admob = load("rewarded-admob");
        assertEquals("[loaded]", admob.log.toString());
        assertTrue(Telnono.getInstance().isRewardVideoAvailable("rewarded-admob"));
        show("rewarded-admob", admob, 4);
        assertEquals("[loaded, start, finish, rewarded 1, close]", admob.log.toString());

        VideoEvents unity = load("rewarded-unityads");
        assertEquals("[loaded]", unity.log.toString());
        assertTrue(Telnono.getInstance().isRewardVideoAvailable("rewarded-unityads"));
        show("rewarded-unityads", unity, 4);
        assertEquals("[loaded, start, finish, close, rewarded 10]", unity.log.toString());
    }

    @Test
    public void showReportsUnknownCappedUnservedAndUnloadedPlacements() {
        VideoEvents events = load("rewarded-capped");
        Telnono.getInstance().showRewardedVideo("rewarded-capped", events);
        VideoEvents.playToEnd();
        show("no-such-placement", events, 1);
        show("rewarded-capped", events, 1);
        assertEquals("[load failed -1]", load("rewarded-nosdk").log.toString());
        show("rewarded-nosdk", events, 1);
        assertEquals("[load failed 2002]", load("rewarded-nofill").log.toString());
        show("rewarded-nofill", events, 1);
        assertEquals("[loaded, start, finish, rewarded 5, close, error 2001, error 2009, error 2007, error 2008]",
                events.log.toString());
    }
}
