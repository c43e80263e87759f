/*
 * Checks what init does. It starts the SDK once, records the first-run time, clears a config
 * stored by an earlier run, and applies options set beforehand. With Facebook as the test ad
 * source, a placement whose only unit is AdMob fails with 2008.
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talvirio.sdk.ads.configration.TelnonoOptions;
import com.talvirio.sdk.entity.KSAppEntity;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.BaseEvent;
import com.talvirio.sdk.setting.PreferenceKeys;
import com.talvirio.sdk.utils.AppConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TelnonoInitTest {

    @Test
    public void initStartsTheSdkOnceWithItsOptions() {
        // a config stored by an earlier run of the app
        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ContextCache_config_storage_demo-token_app", Context.MODE_PRIVATE);
        // Writes an entry into the config storage for this token before init, so the later
        // emptiness check shows that init cleared it.
        stored.edit().putString(PreferenceKeys.responseConfigKey + "_old", "{}").commit();
        // Options are set before init, while the SDK is still unavailable, and the placement fetch
        // at the end shows they took effect.
        Telnono.getInstance().setTelnonoOptions(new TelnonoOptions.Builder().setTestAdSource("Facebook").build());
        assertFalse(Telnono.getInstance().isSDKAvailable());

        Activity activity = SdkTestSupport.startSdk();
        assertTrue(Telnono.getInstance().isSDKAvailable());
        String firstRun = AppConfigPrefs.getPrefString(activity, PreferenceKeys.firstRunTimeKey, "");
        assertFalse(firstRun.isEmpty());
        // The earlier run's stored config is gone once init has run.
        assertTrue(stored.getAll().isEmpty());

        List<BaseEvent<KSAppEntity>> events = new ArrayList<>();
        ((ConcreteSdk) Telnono.getInstance().getTalvirioAgent()).initWithListener("demo-token", "demo-app-key", events::add);
        // A second init on the running SDK answers its listener at once, exactly once, with status
        // 0.
        assertEquals(1, events.size());
        assertEquals(0, events.get(0).getStatus());
        // The first-run time is left as the first init wrote it.
        assertEquals(firstRun, AppConfigPrefs.getPrefString(activity, PreferenceKeys.firstRunTimeKey, ""));

        // With Facebook as the test ad source, the placement's only unit (AdMob) is passed over.
        List<NoxEvent> result = new ArrayList<>();
        TelnonoAdFetcher.build().videoPlacement("videotemplate-admob").videoSize(320, 180)
                .fetchTemplateVideo((event, video) -> result.add(event));
        await("template video", () -> !result.isEmpty());
        assertEquals(2008, result.get(0).getCode());
    }
}
