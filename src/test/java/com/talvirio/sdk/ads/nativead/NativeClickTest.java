/*
 * Checks clicks on Telnono native templates. show() starts the SDK, clears the server's record of
 * requests, fetches the native-telnono placement as the given template type and displays it in a
 * NoxNativeView added to the activity's content view. The template listener appends impression,
 * click and error entries to the shared events list, which each test compares with the expected
 * order after clicking. One test follows a feed click to its reports and the opened store link;
 * the other makes the open fail and expects error 2032.
 */
package com.talvirio.sdk.ads.nativead;

import static com.talvirio.sdk.SdkTestSupport.await;
import static com.talvirio.sdk.SdkTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.talvirio.sdk.R;
import com.talvirio.sdk.SdkTestSupport;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on shown Telnono native templates, as an app's user makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeClickTest {

    final List<String> events = new ArrayList<>();
    Activity activity;

    /**
     * Fetches the Telnono placement as the given template type and shows it in a NoxNativeView.
     */
    NoxNativeView show(int layoutType) {
        activity = SdkTestSupport.startSdk();
        SdkTestSupport.server().clearReceived();
        // A one-element array lets the lambda hand the ad back; the await polls until the fetch
        // callback has filled it.
        final AiadNative[] got = new AiadNative[1];
        TelnonoAdFetcher.build().fetchTemplateNative("native-telnono", layoutType, (e, ad) -> got[0] = ad);
        await("template native", () -> got[0] != null);
        NoxNativeView view = new NoxNativeView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        view.show(got[0], new OnNativeTemplateListener() {
            @Override
            public void onTemplateImpression() {
                events.add("impression");
            }

            @Override
            public void onTemplateClick() {
                events.add("click");
            }

            @Override
            public void onTemplateError(int code, String message) {
                events.add("error " + code);
            }
        });
        return view;
    }

    // A click on a feed template's title reports the click and opens the ad's link.
    @Test
    public void feedClickReportsTheClickAndOpensTheLink() {
        NoxNativeView view = show(2);
        view.findViewById(R.id.feedTitle).performClick();
        await("click reports", () -> received("/track/click") && received("/action/log", "actionType=2002")
                && received("/sa/log", "ad_sdk_click"));
        // peekNextStartedActivity waits without consuming the intent, which is then taken from the
        // application's shadow, because the link is started through the application rather than
        // the activity.
        await("link opened", () -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.nativegame", intent.getDataString());
        assertEquals(List.of("impression", "click"), events);
    }

    // The icon template opens the link itself; a link nothing can open reaches onTemplateError.
    @Test
    public void iconClickThatCannotOpenReportsTheError() {
        NoxNativeView view = show(1);
        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent, so the icon template's own attempt to open the link fails and is reported as
        // error 2032.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The click is still recorded before the failed open produces its error, giving the order
        // impression, click, error 2032.
        view.getChildAt(0).performClick();
        await("open error", () -> events.contains("error 2032"));
        assertEquals(List.of("impression", "click", "error 2032"), events);
    }
}
