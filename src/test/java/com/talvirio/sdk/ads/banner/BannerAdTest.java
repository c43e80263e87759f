package com.talvirio.sdk.ads.banner;

import static android.os.Looper.getMainLooper;
import static com.talvirio.sdk.SdkTestSupport.await;
import static com.talvirio.sdk.SdkTestSupport.server;
import static com.talvirio.sdk.SdkTestSupport.startSdk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.listener.AdBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Banner jobs as an app runs them: TelnonoAdFetcher.fetchBanner on a NoxBannerView in an activity,
 * against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    /**
     * Records the listener's callbacks in order.
     */
    static class Events implements AdBannerListener {
        final List<String> list = new ArrayList<>();

        @Override
        public void onAdLoaded(AiadBanner banner) {
            list.add("loaded:" + banner.getPlacementId());
        }

        @Override
        public void onAdError(int code, String message) {
            list.add("error:" + code + ":" + message);
        }

        @Override
        public void onAdImpression() {
            list.add("impression");
        }

        @Override
        public void onAdClick() {
            list.add("click");
        }
    }

    final Events events = new Events();
    Activity activity;
    NoxBannerView view;

    /**
     * Starts the SDK, puts a banner view of the given size code on a new activity and fetches the
     * placement into it.
     */
    void fetch(String placementId, int sizeCode) {
        activity = startSdk();
        server().clearReceived();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        view = new NoxBannerView(activity);
        view.setBannerSize(sizeCode);
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TelnonoAdFetcher.build().bannerPlacement(placementId).fetchBanner(view, events);
    }

    /**
     * How many requests the server received that contain all the parts (path, query or body).
     */
    static long count(String... parts) {
        return server().received().stream().filter(r -> Arrays.stream(parts).allMatch(r.toString()::contains)).count();
    }

    static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // A UnityAds unit answers "not support", the Telnono unit fills; size code 1 asks
    // for 320x50; the impression fires the tracker and posts the action and SA logs.
    @Test
    public void waterfallPutsTheTelnonoImageIntoTheViewAndReportsTheImpression() {
        fetch("banner-waterfall", 1);
        await("impression", () -> events.list.contains("impression"));
        assertEquals("[loaded:banner-waterfall, impression]", events.list.toString());
        Drawable image = ((ImageView) view.getChildAt(0)).getDrawable();
        assertEquals("320x50", image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight());
        await("impression reports", () -> count("/track/imp?unit=tn-banner") == 1
                && count("/action/log", "actionType=2001", "banner-waterfall") == 1
                && count("ad_sdk_impression", "banner-waterfall") == 1);
        // Its refresh period is -1: never requested again.
        idleFor(600);
        assertEquals(1, count("/request/banner/"));
    }

    // A tap opens the click-through link (redirect followed), calls onAdClick and
    // reports the click; size code 2 asks for 320x100.
    @Test
    public void tappingATelnonoBannerOpensItsLinkAndReportsTheClick() {
        fetch("banner-telnono", 2);
        await("impression", () -> events.list.contains("impression"));
        assertEquals(1, count("/request/banner/", "\"w\":320", "\"h\":100"));
        view.getChildAt(0).performClick();
        // The loading dialog starts first; the link follows once its redirect is resolved.
        Intent[] opened = new Intent[1];
        await("link opened", () -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                opened[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : opened[0];
            }
            return opened[0] != null;
        });
        assertEquals("market://details?id=com.example.bannergame", opened[0].getDataString());
        assertEquals("[loaded:banner-telnono, impression, click]", events.list.toString());
        await("click reports", () -> count("/track/click?unit=tn-banner") == 1
                && count("/action/log", "actionType=2002", "banner-telnono") == 1
                && count("ad_sdk_click", "banner-telnono") == 1);
    }

    // An AdMob unit adds its AdView (size code 3 is MEDIUM_RECTANGLE) and posts the
    // mediation log for the request, the load, the impression, the click and the open.
    @Test
    public void admobBannerAddsItsAdViewAndPostsTheMediationLog() {
        fetch("banner-admob", 3);
        await("impression", () -> events.list.contains("impression"));
        AdView adView = (AdView) view.getChildAt(0);
        assertEquals(250, adView.getMinimumHeight());
        adView.performClick();
        assertEquals("[loaded:banner-admob, impression, click]", events.list.toString());
        await("mediation log", () -> count("/mediation/", "actionType=3000", "banner-admob") == 1
                && count("/mediation/", "actionType=3001") == 1
                && count("/mediation/", "actionType=3002") == 3
                && count("/mediation/", "actionType=3003") == 1
                && count("/mediation/", "actionType=3002", "adOpen") == 1);
    }

    // A Facebook unit posts the mediation log for the request, the load, the impression and
    // the click.
    @Test
    public void facebookBannerPostsTheMediationLog() {
        fetch("banner-facebook", 1);
        await("impression", () -> events.list.contains("impression"));
        view.getChildAt(0).performClick();
        assertEquals("[loaded:banner-facebook, impression, click]", events.list.toString());
        await("mediation log", () -> count("/mediation/", "actionType=3000", "banner-facebook") == 1
                && count("/mediation/", "actionType=3001") == 1
                && count("/mediation/", "actionType=3002") == 1
                && count("/mediation/", "actionType=3003") == 1);
    }

    // A shown Telnono banner is requested and shown again after the placement's 30 s.
    @Test
    public void shownTelnonoBannerIsRequestedAgainAfterItsRefreshPeriod() {
        fetch("banner-telnono", 1);
        await("impression", () -> events.list.contains("impression"));
        idleFor(29);
        assertEquals(1, count("/request/banner/"));
        idleFor(1);
        await("second impression", () -> events.list.size() == 4);
        assertEquals("[loaded:banner-telnono, impression, loaded:banner-telnono, impression]", events.list.toString());
        assertEquals(2, count("/request/banner/"));
    }

    // A refresh period of 0 means 60 s.
    @Test
    public void refreshPeriodZeroMeansSixtySeconds() {
        fetch("banner-telnono-default", 1);
        await("impression", () -> events.list.contains("impression"));
        idleFor(59);
        assertEquals(1, count("/request/banner/"));
        idleFor(1);
        await("second request", () -> count("/request/banner/") == 2);
    }

    // A waterfall that finds no fill is tried again after the refresh period (10 s here) until
    // five passes in a row have failed.
    @Test
    public void failedWaterfallIsRetriedUntilFivePassesHaveFailed() {
        fetch("banner-nofill-retry", 1);
        for (int pass = 1; pass <= 5; pass++) {
            final int n = pass;
            await("pass " + n, () -> events.list.size() == n);
            idleFor(10);
        }
        idleFor(600);
        assertEquals(Arrays.asList("error:-1:no fill", "error:-1:no fill", "error:-1:no fill", "error:-1:no fill",
                "error:-1:no fill"), events.list);
        assertEquals(5, count("/request/banner/"));
    }
}
