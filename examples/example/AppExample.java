/*
 * Drives the SDK's app-facing calls as one ordered Robolectric test. It starts an in-process
 * AdServer and publishes its baseUrl in the talvirio.server system property. It then initializes
 * with a set-up Activity and runs fetch, impression, click and rewarded-video steps one after
 * another. Each step opens with call, its listeners record lines with print, and until waits for
 * the expected callback before the next step starts. The call, print, until and playVideo helpers
 * come from UnityGameExample and share its static list of heard callbacks.
 */
package example;

import static example.UnityGameExample.call;
import static example.UnityGameExample.print;
import static example.UnityGameExample.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;

import com.talvirio.sdk.SdkTestSupport;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.adserver.AdServer;

/**
 * An Android app's calls for what the Unity plugin does not reach, printing each callback.
 * Robolectric is Android here and the stand-in ad server runs in this process.
 * Run: mvn -q test -Pexamples -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    /**
     * Steps must keep their call-then-until pairing, because until only sees callbacks printed
     * since the last call cleared the heard list.
     */
    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start(0);
        // Set before init below, so anything that reads talvirio.server during init already sees
        // this server.
        System.setProperty("talvirio.server", server.baseUrl());
        // setup() takes the activity through create, start and resume, so init and the
        // package-manager shadow get a live Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Android's part: an installed app is signed (the Facebook adapter reads the signatures).
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        // Init runs only after the signature patch and the server property are in place.
        Telnono.getInstance().init(activity, "demo-token", "demo-app-key");

        // call clears the heard list and prints a header, so the following until matches only this
        // fetch's callback.
        call("fetchNative");
        // Two native placements are requested at 320x200; titles turns the returned list into
        // "placementId: title" strings.
        TelnonoAdFetcher.build().nativePlacement("native-telnono", "native-telnono-2").nativeSize(320, 200)
                .fetchNative((NoxEvent event, List<AiadNative> ads) -> print("onRequestFinish: " + event.getCode() + " " + titles(ads)));
        // until matches by prefix, so "onRequestFinish" matches "onRequestFinish: <code> [...]".
        until("onRequestFinish");

        call("adImpression, then adClick with a listener, on a native that the app shows itself");
        Telnono.getInstance().adImpression("native-telnono");
        // Both outcomes print a line starting with "open", so the wait below ends on success or
        // failure alike.
        Telnono.getInstance().adClick("native-telnono", new OnAdClickOpenListener() {
            public void openSuccess() { print("openSuccess"); }
            public void openFailed(int code, String msg) { print("openFailed: " + code + " " + msg); }
        });
        until("open");

        call("fetchMultiTemplateNative");
        // Three placements are passed, and 4 is handed to fetchMultiTemplateNative unchanged.
        TelnonoAdFetcher.build().nativePlacement("native-telnono", "native-admob", "native-facebook").nativeSize(320, 200)
                .fetchMultiTemplateNative(4, (NoxEvent event, List<AiadNative> ads) -> print("onRequestFinish: " + event.getCode() + " " + titles(ads)));
        until("onRequestFinish");

        call("fetchVideo");
        // When video is null the event's message is printed instead of placement id and title.
        TelnonoAdFetcher.build().videoPlacement("rewarded-telnono").videoSize(320, 480)
                .fetchVideo((NoxEvent event, AiadVideo video) -> print("onRequestFinish: " + event.getCode() + " " + (video == null ? event.getMessage() : video.getPlacementId() + ": " + video.getTitle())));
        until("onRequestFinish");

        call("fetchTemplateVideo");
        // Same null handling as the plain video fetch, with a 320x240 size.
        TelnonoAdFetcher.build().videoPlacement("videotemplate-admob").videoSize(320, 240)
                .fetchTemplateVideo((NoxEvent event, AiadVideo video) -> print("onRequestFinish: " + event.getCode() + " " + (video == null ? event.getMessage() : video.getPlacementId() + ": " + video.getTitle())));
        until("onRequestFinish");

        call("setServerCallbackEnable, then a rewarded video");
        // Enabled with "player-1" before the fetch and show, so the wait after playback can look
        // for the server receiving the reward callback.
        Telnono.getInstance().setServerCallbackEnable(true, "player-1");
        TelnonoAdFetcher.build().fetchRewardedVideo("rewarded-telnono", new OnVideoLoadListener() {
            public void onLoadSuccess(AiadVideo video) { print("onLoadSuccess: " + video.getTitle()); }
            public void onLoadFailed(int code, String msg) { print("onLoadFailed: " + code + " " + msg); }
        });
        // The prefix "onLoad" matches both onLoadSuccess and onLoadFailed.
        until("onLoad");
        // Show is called only after the load has reported back.
        Telnono.getInstance().showRewardedVideo("rewarded-telnono", new OnRewardedVideoShowListener() {
            public void onRewardedVideoStart() { print("onRewardedVideoStart"); }
            public void onRewardedVideoPlaying() { print("onRewardedVideoPlaying"); }
            public void onRewardedVideoClose() { print("onRewardedVideoClose"); }
            public void onRewardedVideoFinish() { print("onRewardedVideoFinish"); }
            public void onRewardedVideoRewarded(String reward) { print("onRewardedVideoRewarded: " + reward); }
            public void onRewardedVideoError(int code, String msg) { print("onRewardedVideoError: " + code + " " + msg); }
            public void onRewardedVideoClick() { print("onRewardedVideoClick"); }
        });
        // playVideo takes the next started activity, so it must come after showRewardedVideo has
        // started the player.
        UnityGameExample.playVideo();
        until("onRewardedVideoClose");
        // The test waits until the server's received requests include a path ending in
        // /rewardedvideo/callback, rather than relying on the listener alone.
        SdkTestSupport.await("the reward callback", () -> server.received().stream().anyMatch(r -> r.path.endsWith("/rewardedvideo/callback")));

        call("adClick on the rewarded video's link");
        Telnono.getInstance().adClick("rewarded-telnono", new OnAdClickOpenListener() {
            public void openSuccess() { print("openSuccess"); }
            public void openFailed(int code, String msg) { print("openFailed: " + code + " " + msg); }
        });
        until("open");
        // Stopped only after the last step has heard its callback.
        server.stop();
    }

    /**
     * Builds one "placementId: title" string per ad, in list order. For example, one ad with
     * placement "native-telnono" and title "X" gives ["native-telnono: X"].
     */
    private static List<String> titles(List<AiadNative> ads) {
        List<String> titles = new ArrayList<>();
        // The null check sits in the loop condition, so a null list returns an empty list, never
        // null.
        for (int i = 0; ads != null && i < ads.size(); i++) {
            titles.add(ads.get(i).getPlacementId() + ": " + ads.get(i).getTitle());
        }
        return titles;
    }
}
