/*
 * Checks that a fetch whose placement config cannot be obtained fails with -1 "get config error".
 * This holds both when the server refuses the token and when there is no network, and afterwards
 * the placement manager holds nothing for the placement.
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static com.talvirio.sdk.SdkTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelnonoConfigErrorTest {

    @Test
    public void aConfigThatCannotBeLoadedReportsGetConfigError() {
        // Starts only the server instead of startSdk, so the SDK can be initialised with a token
        // the server refuses.
        SdkTestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app key is the right one and only the token is wrong, so the refusal can only come
        // from the token.
        Telnono.getInstance().init(activity, "wrong-token", "demo-app-key");
        List<String> errors = new ArrayList<>();
        OnVideoLoadListener listener = new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(AiadVideo video) {
                errors.add("loaded");
            }

            @Override
            public void onLoadFailed(int code, String message) {
                errors.add(code + ":" + message);
            }
        };

        // the server refuses the token
        TelnonoAdFetcher.build().fetchRewardedVideo("rewarded-unityads", listener);
        await("refused config", () -> errors.size() == 1);
        // The config request did go out, and it carried the refused token.
        assertTrue(received("/ssp/ws/sdk/ad/config/info", "wrong-token"));

        // no network: nothing is sent
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Counts the requests received so far, so an unchanged count after the next fetch proves
        // nothing was sent.
        int sent = SdkTestSupport.server().received().size();
        TelnonoAdFetcher.build().fetchRewardedVideo("rewarded-unityads", listener);
        await("no network", () -> errors.size() == 2);
        assertEquals(sent, SdkTestSupport.server().received().size());

        assertEquals("[-1:get config error, -1:get config error]", errors.toString());
        // Neither failure leaves a stored placement behind.
        assertNull(AdPlacementManager.getInstance().getPlacement("rewarded-unityads"));
    }
}
