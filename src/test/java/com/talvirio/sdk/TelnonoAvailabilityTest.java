/*
 * Checks that getPlacementAvailableState answers by placement after loads: true for a rewarded and
 * a full-screen Unity Ads placement that both loaded, false for an id that does not exist.
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelnonoAvailabilityTest {

    @Test
    public void availabilityAnswersFromTheLoadedAdsByType() {
        SdkTestSupport.startSdk();
        List<String> loads = new ArrayList<>();
        // Each result becomes one string in the list, so both the order and any failure code and
        // message show in one comparison.
        OnVideoLoadListener listener = new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(AiadVideo video) {
                loads.add("loaded");
            }

            @Override
            public void onLoadFailed(int code, String message) {
                loads.add(code + ":" + message);
            }
        };
        Telnono telnono = Telnono.getInstance();

        TelnonoAdFetcher.build().fetchRewardedVideo("rewarded-unityads", listener);
        // Each fetch waits for its own callback before the next one starts, so the list size tells
        // which fetch has answered.
        await("rewarded video", () -> loads.size() == 1);
        TelnonoAdFetcher.build().fetchFullScreenVideo("video-unityads", listener);
        await("full-screen video", () -> loads.size() == 2);
        assertEquals("[loaded, loaded]", loads.toString());

        assertTrue(telnono.getPlacementAvailableState("rewarded-unityads"));
        assertTrue(telnono.getPlacementAvailableState("video-unityads"));
        // An id outside the config is unavailable, and asking about it does not throw.
        assertFalse(telnono.getPlacementAvailableState("no-such-placement"));
    }
}
