/*
 * Runs four fetchBanner failures in a fixed order, on one banner view and one Events recorder, so
 * each expected error appends one entry to the same list. The first call comes before
 * SdkTestSupport.startSdk, which is why it fails with not init; the later calls need the SDK
 * started. Each await waits for the list to reach a given length, so the final assertion checks
 * both the messages and their order.
 */
package com.talvirio.sdk.ads.banner;

import static com.talvirio.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.talvirio.sdk.SdkTestSupport;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The errors fetchBanner reports, in a JVM where the SDK starts uninitialised.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerErrorTest {

    @Test
    public void fetchBannerReportsNotInitUnknownPlacementCustomSizeAndNoFill() {
        // The activity is built directly rather than through startSdk, so the SDK is still
        // uninitialised when the first fetch runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        NoxBannerView view = new NoxBannerView(activity);
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        BannerAdTest.Events events = new BannerAdTest.Events();

        TelnonoAdFetcher.build().bannerPlacement("banner-telnono").fetchBanner(view, events);
        // No await comes before this assertion, so this error must reach the listener before
        // fetchBanner returns.
        assertEquals("[error:-1:not init]", events.list.toString());

        SdkTestSupport.startSdk();
        TelnonoAdFetcher.build().bannerPlacement("banner-unknown").fetchBanner(view, events);
        await("unknown placement", () -> events.list.size() == 2);
        // Size code 5 is refused as a custom size before any banner request is made.
        view.setBannerSize(5);
        TelnonoAdFetcher.build().bannerPlacement("banner-telnono").fetchBanner(view, events);
        await("custom size", () -> events.list.size() == 3);
        // With a refresh period of -1 the failed waterfall is not tried again.
        view.setBannerSize(1);
        TelnonoAdFetcher.build().bannerPlacement("banner-nofill").fetchBanner(view, events);
        await("no fill", () -> events.list.size() == 4);
        // Ten minutes of main-looper time would let a scheduled retry run; the request count
        // staying at one shows that none was scheduled and that only the no-fill pass reached
        // /request/banner/.
        BannerAdTest.idleFor(600);
        assertEquals("[error:-1:not init, error:-1:placement not available, error:-1:don't support set custom size, "
                + "error:-1:no fill]", events.list.toString());
        assertEquals(1, BannerAdTest.count("/request/banner/"));
    }
}
