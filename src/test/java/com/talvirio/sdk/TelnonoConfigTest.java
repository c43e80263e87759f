/*
 * Checks that fetching a template video first loads the placement's config from the server and
 * then files it. The placement gets its ad type, its AdMob unit, its capping values in the app's
 * preferences, and an entry in the app's placement list. The fetch runs twice to show that a
 * second fetch succeeds and does not file the placement a second time.
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static com.talvirio.sdk.SdkTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.utils.AppConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelnonoConfigTest {

    @Test
    public void aFetchLoadsAndStoresTheConfigOfItsPlacement() {
        Activity activity = SdkTestSupport.startSdk();
        List<NoxEvent> result = new ArrayList<>();
        // The second pass runs with the config already stored, so it exercises the path without a
        // fresh config load.
        for (int i = 0; i < 2; i++) {
            TelnonoAdFetcher.build().videoPlacement("videotemplate-capped").videoSize(320, 180)
                    .fetchTemplateVideo((event, video) -> result.add(event));
            int n = i + 1;
            // n is a final copy of the loop count, because the lambda cannot capture i.
            await("template video", () -> result.size() == n);
            // A code of 0 marks each fetch as successful.
            assertEquals(0, result.get(i).getCode());
        }
        assertTrue(received("/ssp/ws/sdk/ad/config/info", "demo-app-key"));

        assertEquals(1, (int) AdPlacementManager.getInstance().getPlacement("videotemplate-capped").getAdType());
        assertEquals("AdMob", AdUnitManager.getInstance().getSupportAdUnit("videotemplate-capped").get(0).getAdSource());
        // Capping settings are stored per placement under keys suffixed with its id: capping on, a
        // maximum of 2 and a duration of 30.
        assertTrue(AppConfigPrefs.getPrefBoolean(activity, "support_capping_videotemplate-capped", false));
        assertEquals(2, AppConfigPrefs.getPrefInt(activity, "capping_max_frequency_videotemplate-capped", 0));
        assertEquals(30, AppConfigPrefs.getPrefInt(activity, "capping_continue_time_videotemplate-capped", 0));
        // the app's placement list holds every placement of the config, not only the banners
        List<String> appPlacements = ((MainContext) ContextProxy.getDefaultContext()).getAppInfo().getPlacementIdList();
        assertTrue(appPlacements.contains("videotemplate-capped") && appPlacements.contains("banner-telnono"));
        // two fetches file the placement once
        int filed = 0;
        // Counts how often the placement appears among the video placements; 1 shows the second
        // fetch did not file it again.
        for (PlacementEntity placement : AdPlacementManager.getInstance().getVideoPlacements()) {
            filed += placement.getPlacementId().equals("videotemplate-capped") ? 1 : 0;
        }
        assertEquals(1, filed);
    }
}
