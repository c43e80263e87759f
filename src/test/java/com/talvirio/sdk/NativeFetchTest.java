/*
 * Runs native jobs as an app would against the test server: fetch through TelnonoAdFetcher, then
 * show in NoxNativeView or in the app's own views. The checks cover the returned ad data, per-call
 * listeners, impression and click reporting, template rendering, and resizing. The show helper
 * attaches a view to the activity's content and records template events tagged with the placement,
 * and texts gathers the rendered strings for assertions.
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static com.talvirio.sdk.SdkTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.ads.nativead.ui.RatioImageView;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Native jobs as an app runs them: TelnonoAdFetcher fetches, then NoxNativeView shows, against the
 * stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeFetchTest {

    // The data of one native ad per filled placement, at the size asked for.
    @Test
    public void fetchNativeReturnsOneAdPerFilledPlacement() {
        SdkTestSupport.startSdk();
        final List<Object> result = new ArrayList<>();
        // Asks for three placements at 320x200. native-nofill returns nothing, so two ads come
        // back in request order, and the size shows up in the image URL as w=320&h=200.
        TelnonoAdFetcher.build().nativePlacement("native-telnono", "native-nofill", "native-telnono-2").nativeSize(320, 200)
                .fetchNative((NoxEvent event, List<AiadNative> ads) -> { result.add(event); result.add(ads); });
        await("native ads", () -> !result.isEmpty());
        assertEquals(0, ((NoxEvent) result.get(0)).getCode());
        List<AiadNative> ads = (List<AiadNative>) result.get(1);
        assertEquals(2, ads.size());
        AiadNative ad = ads.get(0);
        assertEquals("native-telnono", ad.getPlacementId());
        assertEquals("Demo Game One", ad.getTitle());
        assertEquals("A demo game to play.", ad.getDesc());
        assertEquals(4.5f, ad.getRating(), 0f);
        assertTrue(ad.getIconUrl().contains("tn-native-icon.png"));
        assertTrue(ad.getImageUrl().contains("w=320&h=200"));
        assertTrue(ad.getLinkUrl().contains("com.example.nativegame"));
        assertEquals("Demo Game Two", ads.get(1).getTitle());
    }

    // Natives fetched together each reach their own listener.
    @Test
    public void nativesFetchedTogetherEachReachTheirOwnListener() {
        SdkTestSupport.startSdk();
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        // The null check is there because, on failure, the list passed to the listener is null.
        // Each callback must see only its own placement, even though both fetches are in flight at
        // once.
        TelnonoAdFetcher.build().nativePlacement("native-telnono").fetchNative((e, ads) -> first.add(ads == null ? null : ads.get(0).getPlacementId()));
        TelnonoAdFetcher.build().nativePlacement("native-telnono-2").fetchNative((e, ads) -> second.add(ads == null ? null : ads.get(0).getPlacementId()));
        await("both natives", () -> !first.isEmpty() && !second.isEmpty());
        assertEquals(List.of("native-telnono"), first);
        assertEquals(List.of("native-telnono-2"), second);
    }

    // A fetched native that the app shows itself reports its impression, then its click
    // opens its link.
    @Test
    public void aNativeTheAppShowsItselfReportsItsImpressionAndClick() {
        SdkTestSupport.startSdk();
        final List<AiadNative> fetched = new ArrayList<>();
        TelnonoAdFetcher.build().nativePlacement("native-telnono").fetchNative((NoxEvent event, List<AiadNative> ads) -> fetched.addAll(ads));
        await("native ad", () -> !fetched.isEmpty());
        // Clears what the server has received after the fetch, so the checks below count only
        // traffic caused by the impression and the click.
        SdkTestSupport.server().clearReceived();

        // An impression is reported by placement id and causes three requests: the creative's
        // impression tracker, an action log carrying an impid, and an ad_sdk_impression SA event.
        // The await waits for all three.
        Telnono.getInstance().adImpression("native-telnono");
        await("impression", () -> received("/track/imp", "tn-native") && received("/ssp/ws/sdk/v1_1/action/log", "\"impid\":\"imp-")
                && received("/ssp/ws/sdk/sa/log", "ad_sdk_impression"));
        final List<String> opened = new ArrayList<>();
        // The click goes through the server's redirect to the app link. It also fires the click
        // tracker and an action log with actionType 2002, the click type that ActionLogContext
        // posts.
        Telnono.getInstance().adClick("native-telnono", new OnAdClickOpenListener() {
            @Override
            public void openSuccess() {
                opened.add("opened");
            }

            @Override
            public void openFailed(int code, String msg) {
                opened.add("failed " + code);
            }
        });
        await("open", () -> !opened.isEmpty());
        assertEquals("[opened]", opened.toString());
        assertTrue(received("/redirect", "com.example.nativegame") && received("/track/click", "tn-native")
                && received("/ssp/ws/sdk/v1_1/action/log", "actionType=2002"));
    }

    // A Telnono feed template and a Facebook custom template, rendered with their ads' texts.
    @Test
    public void templateNativeRendersTelnonoAndNetworkTemplates() {
        Activity activity = SdkTestSupport.startSdk();
        final AiadNative[] got = new AiadNative[2];
        // Template type 2 renders a feed layout with feedViewImage. The custom native comes from
        // the Facebook placement.
        TelnonoAdFetcher.build().fetchTemplateNative("native-telnono", 2, (e, ad) -> got[0] = ad);
        TelnonoAdFetcher.build().fetchCustomNative("native-facebook", (e, ad) -> got[1] = ad);
        await("template natives", () -> got[0] != null && got[1] != null);

        final List<String> events = new ArrayList<>();
        NoxNativeView telnonoView = show(activity, got[0], events);
        NoxNativeView facebookView = show(activity, got[1], events);
        // Each view reports its impression once, after being attached and shown, and the order
        // follows the order of the show calls.
        await("impressions", () -> events.size() == 2);
        assertEquals(List.of("impression native-telnono", "impression native-facebook"), events);
        assertTrue(texts(telnonoView).containsAll(List.of("Demo Game One", "A demo game to play.")));
        // The image loads asynchronously from the server, so it is awaited rather than checked at
        // once.
        await("the server's image", () -> ((ImageView) telnonoView.findViewById(R.id.feedViewImage)).getDrawable() != null);
        assertTrue(texts(facebookView).contains("Advertiser 100000000000001_200000000000002"));
    }

    // An icon template shown while its activity is created reports its impression once the
    // activity is on screen.
    @Test
    public void iconTemplateShownBeforeItIsOnScreenReportsItsImpressionWhenItIs() {
        SdkTestSupport.startSdk();
        final AiadNative[] got = new AiadNative[1];
        TelnonoAdFetcher.build().fetchTemplateNative("native-telnono", 1, (e, ad) -> got[0] = ad);
        await("template native", () -> got[0] != null);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        final List<String> events = new ArrayList<>();
        // The activity is only created, not started or visible, so showing records no impression
        // yet.
        show(controller.get(), got[0], events);
        assertEquals(List.of(), events);
        // Once the activity is resumed and visible, the pending impression is reported, exactly
        // once.
        controller.start().resume().visible();
        await("impression", () -> events.size() == 1);
        assertEquals(List.of("impression native-telnono"), events);
    }

    // A new ratio given to a shown template's image resizes it.
    @Test
    public void newRatioResizesAShownTemplateImage() {
        Activity activity = SdkTestSupport.startSdk();
        final AiadNative[] got = new AiadNative[1];
        TelnonoAdFetcher.build().fetchTemplateNative("native-telnono", 2, (e, ad) -> got[0] = ad);
        await("template native", () -> got[0] != null);
        RatioImageView image = show(activity, got[0], new ArrayList<>()).findViewById(R.id.feedViewImage);
        await("the server's image, laid out", () -> image.getDrawable() != null && image.getWidth() > 0);
        // A ratio of 1 gives height equal to width. The looper is idled for 1 s so the new layout
        // pass runs before the sizes are compared.
        image.setRatio(1f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(image.getWidth(), image.getHeight());
    }

    // Two Telnono template natives fetched at once each reach their own listener.
    @Test
    public void templateNativesFetchedTogetherEachReachTheirOwnListener() {
        SdkTestSupport.startSdk();
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        // Same null guard as for plain natives, since a failed template fetch passes a null ad.
        TelnonoAdFetcher.build().fetchTemplateNative("native-telnono", 2, (e, ad) -> first.add(ad == null ? null : ad.getPlacementId()));
        TelnonoAdFetcher.build().fetchTemplateNative("native-telnono-2", 2, (e, ad) -> second.add(ad == null ? null : ad.getPlacementId()));
        await("both template natives", () -> !first.isEmpty() && !second.isEmpty());
        assertEquals(List.of("native-telnono"), first);
        assertEquals(List.of("native-telnono-2"), second);
    }

    // One native per placement across networks, in the order asked for.
    @Test
    public void multiTemplateNativeReturnsOneAdPerPlacementAcrossNetworks() {
        Activity activity = SdkTestSupport.startSdk();
        final List<Object> result = new ArrayList<>();
        // Template type 4 across three networks. The result keeps request order, and the Telnono
        // ad's image URL carries the 320x200 size.
        TelnonoAdFetcher.build().nativePlacement("native-telnono", "native-waterfall", "native-facebook").nativeSize(320, 200)
                .fetchMultiTemplateNative(4, (NoxEvent event, List<AiadNative> ads) -> { result.add(event); result.add(ads); });
        await("multi-template natives", () -> !result.isEmpty());
        assertEquals(0, ((NoxEvent) result.get(0)).getCode());
        List<AiadNative> ads = (List<AiadNative>) result.get(1);
        List<String> placements = new ArrayList<>();
        for (AiadNative ad : ads) {
            placements.add(ad.getPlacementId());
        }
        assertEquals(List.of("native-telnono", "native-waterfall", "native-facebook"), placements);
        assertTrue(ads.get(0).getImageUrl().contains("w=320&h=200"));
        // The waterfall placement's Telnono unit has no fill, so its AdMob unit filled it.
        NoxNativeView view = show(activity, ads.get(1), new ArrayList<>());
        assertTrue(texts(view).contains("Headline ca-app-pub-0000000000000000/2000000007"));
    }

    /**
     * Adds the view to the activity's content before show, so it can be laid out and seen, which
     * impressions and image loading depend on. The listener logs events with the ad's placement
     * id.
     */
    private static NoxNativeView show(Activity activity, AiadNative ad, final List<String> events) {
        NoxNativeView view = new NoxNativeView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        view.show(ad, new OnNativeTemplateListener() {
            @Override
            public void onTemplateImpression() {
                events.add("impression " + ad.getPlacementId());
            }

            @Override
            public void onTemplateClick() {
                events.add("click " + ad.getPlacementId());
            }

            @Override
            public void onTemplateError(int code, String message) {
                events.add("error " + code);
            }
        });
        return view;
    }

    /**
     * Walks the view tree depth first and collects the text of each TextView, in child order. Any
     * other leaf view adds nothing.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
