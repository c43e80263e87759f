/*
 * Runs every error path of the native jobs in one test, in a fixed order, and collects each as
 * "code message". Errors come from fetchNative, fetchTemplateNative and fetchMultiTemplateNative
 * through their request listeners, and from NoxNativeView and AdMobBottomInstallView2 through
 * onTemplateError when they are given an ad that was never loaded.
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobBottomInstallView2;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The errors the native jobs report. One test, because "not init" holds only before the SDK starts
 * in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeErrorTest {

    final List<String> events = new ArrayList<>();

    void add(NoxEvent event) {
        events.add(event.getCode() + " " + event.getMessage());
    }

    @Test
    public void nativeJobsReportTheirErrors() {
        // Called before startSdk, the error is reported synchronously, so it is asserted without
        // await.
        TelnonoAdFetcher.build().nativePlacement("native-telnono").fetchNative((e, ads) -> add(e));
        assertEquals(List.of("1 not init"), events);

        Activity activity = SdkTestSupport.startSdk();
        // A single placement that the SDK does not know makes the whole fetch fail with -1, even
        // though native-telnono is valid.
        TelnonoAdFetcher.build().nativePlacement("native-telnono", "native-unknown").fetchNative((e, ads) -> add(e));
        await("unknown placement", () -> events.size() == 2);
        // A placement with no units answers with code 2007.
        TelnonoAdFetcher.build().fetchTemplateNative("native-nounits", 2, (e, ad) -> add(e));
        await("no adapter", () -> events.size() == 3);
        // The Telnono unit has no fill and the other network has no adapter.
        TelnonoAdFetcher.build().nativePlacement("native-nofill", "native-nosdk").fetchMultiTemplateNative(2, (e, ads) -> add(e));
        await("no fill", () -> events.size() == 4);
        // This ad carries only a placement id and was never filled by a fetch. The first view
        // reports "-1 no source" and the AdMob view reports "-1 ad source error".
        AiadNative notLoaded = new AiadNative();
        notLoaded.setPlacementId("native-nounits");
        OnNativeTemplateListener listener = new OnNativeTemplateListener() {
            @Override
            public void onTemplateImpression() {
            }

            @Override
            public void onTemplateClick() {
            }

            @Override
            public void onTemplateError(int code, String message) {
                events.add(code + " " + message);
            }
        };
        new NoxNativeView(activity).show(notLoaded, listener);
        new AdMobBottomInstallView2(activity).show(notLoaded, listener);
        assertEquals(List.of("1 not init", "-1 placement not available", "2007 No adapter for this ad", "-1 no fill",
                "-1 no source", "-1 ad source error"), events);
    }
}
