/*
 * Runs the plugin path as Java code under Robolectric. It builds the plugin activity, then calls
 * init, banner, native load, show and hide, then full-screen and rewarded video through the plugin
 * and its handlers. Four inner listener classes print every callback they receive. Shared state
 * flows through the static heard list: call clears it, print appends to it, and until waits for a
 * line with a given prefix. The nativeAd field carries the ad from onRequestFinish to showNative.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.talvirio.sdk.SdkTestSupport;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayerActivity;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.telnono.noxmobiunityplugin.NoxAdBannerListener;
import com.telnono.noxmobiunityplugin.NoxAdNativeListener;
import com.telnono.noxmobiunityplugin.NoxRewardVideoAdListener;
import com.telnono.noxmobiunityplugin.NoxVideoAdListener;
import com.telnono.noxmobiunityplugin.RewardVideoHandler;
import com.telnono.noxmobiunityplugin.TelnonoSDKUnityPlugin;
import com.telnono.noxmobiunityplugin.VideoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.adserver.AdServer;

/**
 * A Unity game's part, in Java: it starts the plugin activity, implements the four listeners by
 * printing each callback, and calls the plugin. Robolectric is Android here and the stand-in ad
 * server runs in this process. Run: mvn -q test -Pexamples -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    /**
     * Static so the static helpers, and AppExample's listeners, all write to and read from one
     * list.
     */
    private static final List<String> heard = new ArrayList<>();
    /**
     * Written by Native.onRequestFinish, even when the ad is null, and read by showNative.
     */
    private AiadNative nativeAd;

    @Test
    public void play() throws Exception {
        AdServer server = AdServer.start(0);
        // Set before the plugin's init runs, so anything reading talvirio.server during init sees
        // this server.
        System.setProperty("talvirio.server", server.baseUrl());
        // Unity creates its activity; the stand-in player's onCreate makes it UnityPlayer.currentActivity.
        Robolectric.buildActivity(TelnonoSDKUnityPlugin.class).setup();
        TelnonoSDKUnityPlugin plugin = TelnonoSDKUnityPlugin.getInstance();

        call("init");
        plugin.init("demo-token", "demo-app-key");
        // isSDKAvailable is evaluated before call prints, so its value becomes part of the header
        // line.
        call("isSDKAvailable: " + Telnono.getInstance().isSDKAvailable());

        call("loadBannerAd");
        // Banner supplies 320x50 at position 0,0 for "banner-telnono"; the wait is for
        // onAdImpression, not onAdLoaded.
        plugin.loadBannerAd(new Banner());
        until("onAdImpression");

        // One listener object serves both load and show, so the ad stored by onRequestFinish is
        // the one passed to showNative.
        Native nativeListener = new Native();
        call("loadNative");
        plugin.loadNative(nativeListener);
        until("onRequestFinish");
        call("showNative");
        // Passes the ad stored by onRequestFinish; if that request failed, this is null.
        plugin.showNative(nativeListener, nativeAd);
        until("onTemplateImpression");
        call("hideNative");
        // Hidden by the same placement id that Native.getNativeID returns; no callback is awaited
        // here.
        plugin.hideNative("native-telnono");

        call("setVideoContext, getVideoHandler().loadFullScreenVideo");
        // The listener is set before the handler is taken and the load starts.
        plugin.setVideoContext(new Video());
        VideoHandler video = plugin.getVideoHandler();
        video.loadFullScreenVideo("video-telnono");
        until("onLoad");
        // Availability is checked only after the load has reported back.
        call("isFullScreenVideoAvailable: " + video.isFullScreenVideoAvailable("video-telnono"));
        call("showFullScreenVideo");
        video.showFullScreenVideo("video-telnono");
        // playVideo must follow showFullScreenVideo, because it picks up the next started
        // activity.
        playVideo();
        until("onVideoClose");

        call("setRewardVideoContext, getRewardVideoHandler().loadRewardVideo");
        // The rewarded listener is set before the handler is taken, in the same order as the video
        // step.
        plugin.setRewardVideoContext(new Rewarded());
        RewardVideoHandler rewarded = plugin.getRewardVideoHandler();
        rewarded.loadRewardVideo("rewarded-telnono");
        until("onLoad");
        call("isRewardVideoAvailable: " + rewarded.isRewardVideoAvailable("rewarded-telnono"));
        call("showRewardVideo");
        rewarded.showRewardVideo("rewarded-telnono");
        // Same ordering as above: the player activity has to be started by showRewardVideo before
        // playVideo looks for it.
        playVideo();
        until("onRewardedVideoClose");
        server.stop();
    }

    /**
     * Fixed banner layout values: 320x50 at 0,0 for placement "banner-telnono".
     */
    class Banner implements NoxAdBannerListener {
        public int getSizeWidth() { return 320; }
        public int getSizeHeight() { return 50; }
        public int getPoX() { return 0; }
        public int getPoY() { return 0; }
        public String getBannerID() { return "banner-telnono"; }
        public void onAdLoaded(AiadBanner banner) { print("onAdLoaded: " + banner.getPlacementId()); }
        public void onAdError(int code, String message) { print("onAdError: " + code + " " + message); }
        public void onAdImpression() { print("onAdImpression"); }
        public void onAdClick() { print("onAdClick"); }
    }

    /**
     * Native template 1, width 600, placed at x 0 and y 200, for "native-telnono".
     */
    class Native implements NoxAdNativeListener {
        public String getNativeID() { return "native-telnono"; }
        public int getTelnoNoTemplate() { return 1; }
        public int getSizeWidth() { return 600; }
        public int getPoX() { return 0; }
        public int getPoY() { return 200; }
        public void onRequestFinish(NoxEvent event, AiadNative ad) {
            nativeAd = ad;
            // Prints the event's message when no ad came back, otherwise the ad's title.
            print("onRequestFinish: " + event.getCode() + " " + (ad == null ? event.getMessage() : ad.getTitle()));
        }
        public void onTemplateImpression() { print("onTemplateImpression"); }
        public void onTemplateClick() { print("onTemplateClick"); }
        public void onTemplateError(int code, String message) { print("onTemplateError: " + code + " " + message); }
    }

    class Video implements NoxVideoAdListener {
        public void onLoadFailed(int code, String message) { print("onLoadFailed: " + code + " " + message); }
        public void onLoadSuccess(AiadVideo video) { print("onLoadSuccess: " + video.getTitle()); }
        public void onVideoStart() { print("onVideoStart"); }
        public void onVideoPlaying() { print("onVideoPlaying"); }
        public void onVideoFinish() { print("onVideoFinish"); }
        public void onVideoClose() { print("onVideoClose"); }
        public void onVideoError(int code, String message) { print("onVideoError: " + code + " " + message); }
    }

    class Rewarded implements NoxRewardVideoAdListener {
        public void onLoadFailed(int code, String message) { print("onLoadFailed: " + code + " " + message); }
        public void onLoadSuccess(AiadVideo video) { print("onLoadSuccess: " + video.getTitle()); }
        public void onRewardedVideoStart() { print("onRewardedVideoStart"); }
        public void onRewardedVideoPlaying() { print("onRewardedVideoPlaying"); }
        public void onRewardedVideoClose() { print("onRewardedVideoClose"); }
        public void onRewardedVideoFinish() { print("onRewardedVideoFinish"); }
        public void onRewardedVideoRewarded(String reward) { print("onRewardedVideoRewarded: " + reward); }
        public void onRewardedVideoError(int code, String message) { print("onRewardedVideoError: " + code + " " + message); }
        public void onRewardedVideoClick() { print("onRewardedVideoClick"); }
    }

    /**
     * Clears heard before printing, so an until after it only sees callbacks from this step.
     */
    static void call(String what) {
        heard.clear();
        System.out.println("> " + what);
    }

    /**
     * Records the callback for until and prints it indented under the current step's header.
     */
    static void print(String callback) {
        heard.add(callback);
        System.out.println("    " + callback);
    }

    /**
     * Runs Android's main loop until a callback starting with the given text has come back since
     * the last call.
     */
    static void until(String callback) {
        // A callback counts once any heard line starts with the given text, e.g. "onLoad" is
        // matched by "onLoadSuccess: ...".
        SdkTestSupport.await(callback, () -> heard.stream().anyMatch(c -> c.startsWith(callback)));
    }

    /**
     * Android's part: opens the player the SDK started and plays the video to its end; the user's
     * part: closes the end card that shows after it.
     */
    static void playVideo() {
        // getNextStartedActivity consumes the next intent from the application's started-activity
        // queue, so it returns the player intent only if the show call ran first.
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The player activity is built with that intent, and its decor view is the root searched
        // below.
        View player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get().getWindow().getDecorView();
        // Calling the VideoView's completion listener directly, with a null player, acts as if
        // playback reached its end.
        shadowOf(find(player, VideoView.class)).getOnCompletionListener().onCompletion(null);
        // The first Button found depth-first is taken as the end card's close button.
        Button close = find(player, Button.class);
        System.out.println("> the end card shows; tap \"" + close.getText() + "\"");
        close.performClick();
    }

    /**
     * Searches depth-first, children before the view itself, and returns the first match in child
     * order. A ViewGroup that matches type is returned only when none of its descendants match,
     * and no match gives null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        // Views that are not ViewGroups skip the loop and are tested directly.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }
}
