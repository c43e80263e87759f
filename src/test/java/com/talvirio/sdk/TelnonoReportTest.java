/*
 * Checks that a banner's impression and click are reported to the server: the click and impression
 * trackers, the action log (2001 for an impression, 2002 for a click) and the sa log. A click
 * without a listener starts nothing. The showBanner helper puts a banner view into the activity,
 * fetches the placement into it and waits for its first impression or error.
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static com.talvirio.sdk.SdkTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.listener.AdBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelnonoReportTest {

    /**
     * Shows the placement's banner in the activity and returns its listener's callbacks.
     */
    static List<String> showBanner(Activity activity, String placementId) {
        // The banner view is placed inside the activity's content before the fetch, so the ad is
        // shown in a view that is on screen.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        NoxBannerView view = new NoxBannerView(activity);
        view.setBannerSize(1);
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Only impressions and errors are recorded, so the wait ends on the first of either and a
        // load alone does not end it.
        List<String> events = new ArrayList<>();
        TelnonoAdFetcher.build().bannerPlacement(placementId).fetchBanner(view, new AdBannerListener() {
            @Override
            public void onAdLoaded(AiadBanner banner) {
            }

            @Override
            public void onAdError(int code, String message) {
                events.add("error");
            }

            @Override
            public void onAdImpression() {
                events.add("impression");
            }

            @Override
            public void onAdClick() {
            }
        });
        // Waits for the first impression or error; the test then compares the whole list, so a
        // later error would also show.
        await("banner " + placementId, () -> !events.isEmpty());
        return events;
    }

    @Test
    public void impressionAndClickFireTheTrackersAndPostTheLogs() {
        Activity activity = SdkTestSupport.startSdk();
        // the banner view reports its impression through Telnono.adImpression
        assertEquals("[impression]", showBanner(activity, "banner-telnono").toString());
        await("impression reports", () -> received("/track/imp", "tn-banner")
                && received("/ssp/ws/sdk/v1_1/action/log", "actionType=2001")
                && received("/ssp/ws/sdk/sa/log", "ad_sdk_impression"));
        // The click is reported by calling adClick directly, with no tap on the view.
        Telnono.getInstance().adClick("banner-telnono");
        await("click reports", () -> received("/track/click", "tn-banner")
                && received("/ssp/ws/sdk/v1_1/action/log", "actionType=2002")
                && received("/ssp/ws/sdk/sa/log", "ad_sdk_click"));
        // without a listener the click is only reported
        assertNull(shadowOf(activity).getNextStartedActivity());

        // an unknown placement is passed over
        Telnono.getInstance().adImpression("no-such-placement");
        // Both calls with an unknown id must return without throwing; that is the whole check.
        Telnono.getInstance().adClick("no-such-placement");
    }
}
