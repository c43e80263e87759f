/*
 * Sends an install-referrer broadcast before the SDK starts, then checks that the SDK's config
 * request carries the referrer as installChannel. Idling the main looper delivers the broadcast
 * before startSdk runs. The template-video fetch with a null listener triggers the config request
 * that the await inspects.
 */
package com.talvirio.sdk.core.receivers;

import static com.talvirio.sdk.SdkTestSupport.await;
import static com.talvirio.sdk.SdkTestSupport.received;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talvirio.sdk.SdkTestSupport;
import com.talvirio.sdk.TelnonoAdFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

    @Test
    public void theInstallReferrerIsSentAsTheInstallChannel() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store&utm_medium=banner"));
        shadowOf(Looper.getMainLooper()).idle();

        SdkTestSupport.startSdk();
        TelnonoAdFetcher.build().videoPlacement("videotemplate-admob").fetchTemplateVideo(null);
        // The expected value is the referrer with = and & percent-encoded as %3D and %26.
        await("install channel", () -> received("/ssp/ws/sdk/ad/config/info",
                "\"installChannel\":\"utm_source%3Dstore%26utm_medium%3Dbanner\""));
    }
}
