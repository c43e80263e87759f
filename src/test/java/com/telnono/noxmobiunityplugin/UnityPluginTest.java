/*
 * Drives TelnonoSDKUnityPlugin as a Unity game would. Each test gets a fresh plugin activity
 * initialised with a token and key, and talks to it through a dynamic proxy that implements all
 * four listener interfaces at once. The proxy answers the getters with the placement, size and
 * position given to game() and appends callback names to calls, so tests assert the exact callback
 * order as one string. Shown banners and natives are found by searching the window manager's popup
 * roots. The video tests launch the player activity themselves and end playback by hand, and
 * onGameThread makes calls from a thread other than the main one.
 */
package com.telnono.noxmobiunityplugin;

import static com.talvirio.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.VideoView;

import com.talvirio.sdk.SdkTestSupport;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayerActivity;
import com.talvirio.sdk.export.entity.AiadNative;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The plugin driven as a Unity game drives it: the game's listeners record their callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {

    private TelnonoSDKUnityPlugin plugin;
    private final List<String> calls = new ArrayList<>();
    private AiadNative aiadNative;

    @Before
    public void startPlugin() {
        SdkTestSupport.server();
        // debug is a static field, so it is set before the activity is built instead of relying on
        // whatever value it already holds.
        TelnonoSDKUnityPlugin.debug = false;
        plugin = Robolectric.buildActivity(TelnonoSDKUnityPlugin.class).setup().get();
        plugin.init("demo-token", "demo-app-key");
    }

    /**
     * The game's side: one object for the four listener interfaces, placed and sized as given.
     */
    private Object game(String id, int width, int height, int x, int y) {
        // Any listener method not handled by the switch is recorded by name. Getters return the
        // values passed in, and toString returns the id so the proxy reads as its placement.
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{NoxAdBannerListener.class,
                NoxAdNativeListener.class, NoxVideoAdListener.class, NoxRewardVideoAdListener.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getBannerID": case "getNativeID": return id;
                case "getSizeWidth": return width;
                case "getSizeHeight": return height;
                case "getPoX": return x;
                case "getPoY": return y;
                case "getTelnoNoTemplate": return 1;
                case "toString": case "hashCode": case "equals": return m.getName().equals("toString") ? id : 0;
                // The second argument of onRequestFinish is the loaded native, kept for
                // showNative. The break then records the name like any other callback.
                case "onRequestFinish": aiadNative = (AiadNative) a[1]; break;
                // The reward is recorded with its first argument, which gives
                // onRewardedVideoRewarded 10 in the rewarded test.
                case "onRewardedVideoRewarded": calls.add(m.getName() + " " + a[0]); return null;
                default:
            }
            calls.add(m.getName());
            return null;
        });
    }

    @Test
    public void initStartsTheSdkOnTheUnityActivityAndSetDebugTurnsTheLogOn() {
        assertSame(plugin, UnityPlayer.currentActivity);
        assertSame(plugin, TelnonoSDKUnityPlugin.getInstance());
        assertTrue(Telnono.getInstance().isSDKAvailable());

        // This message is logged while debug is off, so it must not appear; the first log under
        // the tag is expected to be on.
        PluginUtils.e("UnityPluginTest", "off");
        plugin.setDebug(true);
        PluginUtils.e("UnityPluginTest", "on");
        assertEquals("on", ShadowLog.getLogsForTag("UnityPluginTest").get(0).msg);
        // Once debug is on, the first entry under the plugin's own tag is expected at ERROR level.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("TelnonoSDKUnityPlugin").get(0).type);
    }

    @Test
    public void loadBannerAdShowsTheBannerInAPopupAtTheListenersPlaceAndSize() {
        NoxAdBannerListener banner = (NoxAdBannerListener) game("banner-telnono", 320, 50, 10, 20);
        plugin.loadBannerAd(banner);
        await("banner impression", () -> calls.contains("onAdImpression"));
        assertEquals("[onAdLoaded, onAdImpression]", calls.toString());

        View popup = popupHolding(NoxBannerView.class);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getLayoutParams();
        assertEquals(10, params.x);
        assertEquals(20, params.y);
        // 321 dp is converted to pixels with +0.5 rounding. At density 1.0, 321 * 1 + 0.5 = 321.5,
        // which casts to 321, one dp wider than the 320 the listener asked for.
        assertEquals((int) (321 * plugin.getResources().getDisplayMetrics().density + 0.5), params.width);
        NoxBannerView view = find(popup, NoxBannerView.class);
        // Width 320 and height 50 map to size code 1, the code BannerAdTest uses for 320x50.
        assertEquals(1, view.getBannerSize());
        assertTrue(view.getChildCount() > 0);
    }

    @Test
    public void aScreenWideBannerTakesTheScreenWidthAndAnUnlistedSizeIsRefused() {
        // -2 by -1 asks for a screen-wide banner: the popup takes the full screen width in pixels
        // and the view gets size code 4.
        plugin.loadBannerAd((NoxAdBannerListener) game("banner-telnono", -2, -1, 0, 0));
        await("smart banner", () -> calls.contains("onAdImpression"));
        View popup = popupHolding(NoxBannerView.class);
        assertEquals(plugin.getResources().getDisplayMetrics().widthPixels, popup.getLayoutParams().width);
        assertEquals(4, find(popup, NoxBannerView.class).getBannerSize());

        calls.clear();
        // 200x50 matches no listed size, so onAdError comes alone and no banner request for this
        // placement reaches the server.
        plugin.loadBannerAd((NoxAdBannerListener) game("banner-nofill", 200, 50, 0, 0));
        await("custom size", () -> !calls.isEmpty());
        assertEquals("[onAdError]", calls.toString());
        assertFalse(SdkTestSupport.received("/request/banner", "banner-nofill"));
    }

    @Test
    public void hideBannerFromTheGameThreadDismissesTheShownBanner() throws InterruptedException {
        NoxAdBannerListener banner = (NoxAdBannerListener) game("banner-telnono", 320, 50, 0, 0);
        // The handler is used directly, in the order register, create, then show by placement id.
        BannerHandler banners = new BannerHandler();
        banners.registNewBanner(banner);
        banners.createBanner(banner);
        banners.showBannerABS("banner-telnono", 0, 0);
        await("banner impression", () -> calls.contains("onAdImpression"));

        onGameThread(() -> banners.hideBanner("banner-telnono"));
        // The removal is checked only after the main looper is idled, because the hide call came
        // from another thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popupHolding(NoxBannerView.class));
    }

    @Test
    public void loadNativeThenShowNativeAndHideNative() {
        // The popup's LayoutParams take x, y and width straight from this listener: 30, 40 and
        // 600.
        NoxAdNativeListener nativeAd = (NoxAdNativeListener) game("native-telnono", 600, 0, 30, 40);
        plugin.loadNative(nativeAd);
        await("native", () -> calls.contains("onRequestFinish"));
        assertEquals("Demo Game One", aiadNative.getTitle());

        // showNative needs the AiadNative captured by onRequestFinish, so loadNative must finish
        // first.
        plugin.showNative(nativeAd, aiadNative);
        await("native impression", () -> calls.contains("onTemplateImpression"));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popupHolding(NoxNativeView.class).getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(40, params.y);
        assertEquals(600, params.width);

        plugin.hideNative("native-telnono");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popupHolding(NoxNativeView.class));
    }

    @Test
    public void videoHandlerLoadsChecksAndShowsAFullScreenVideo() {
        plugin.setVideoContext((NoxVideoAdListener) game("video", 0, 0, 0, 0));
        VideoHandler videos = TelnonoSDKUnityPlugin.getInstance().getVideoHandler();
        // Nothing is available before a load, and the placement is unavailable again after it is
        // shown, so each show needs a fresh load.
        assertFalse(videos.isFullScreenVideoAvailable("video-telnono"));
        videos.loadFullScreenVideo("video-telnono");
        await("video load", () -> !calls.isEmpty());
        assertTrue(videos.isFullScreenVideoAvailable("video-telnono"));

        videos.showFullScreenVideo("video-telnono");
        playToEnd();
        assertEquals("[onLoadSuccess, onVideoStart, onVideoPlaying, onVideoFinish, onVideoClose]", calls.toString());
        assertFalse(videos.isFullScreenVideoAvailable("video-telnono"));
    }

    @Test
    public void rewardVideoHandlerLoadsChecksAndShowsARewardedVideoWithTheReward() {
        plugin.setRewardVideoContext((NoxRewardVideoAdListener) game("rewarded", 0, 0, 0, 0));
        RewardVideoHandler videos = TelnonoSDKUnityPlugin.getInstance().getRewardVideoHandler();
        videos.loadRewardVideo("rewarded-telnono");
        await("rewarded load", () -> !calls.isEmpty());
        assertTrue(videos.isRewardVideoAvailable("rewarded-telnono"));

        videos.showRewardVideo("rewarded-telnono");
        playToEnd();
        assertEquals("[onLoadSuccess, onRewardedVideoStart, onRewardedVideoPlaying, onRewardedVideoFinish, onRewardedVideoRewarded 10, "
                + "onRewardedVideoClose]", calls.toString());
        assertFalse(videos.isRewardVideoAvailable("rewarded-telnono"));
    }

    @Test
    public void videoCallsFromTheGameThreadEachLoadAndShowThePlacementTheyName() throws InterruptedException {
        Object listener = game("videos", 0, 0, 0, 0);
        plugin.setVideoContext((NoxVideoAdListener) listener);
        plugin.setRewardVideoContext((NoxRewardVideoAdListener) listener);
        VideoHandler videos = plugin.getVideoHandler();
        RewardVideoHandler rewarded = plugin.getRewardVideoHandler();
        // each pair of calls is made before the main looper runs the tasks the first one posts
        onGameThread(() -> {
            videos.loadFullScreenVideo("video-admob");
            videos.loadFullScreenVideo("video-unityads");
            rewarded.loadRewardVideo("rewarded-admob");
            rewarded.loadRewardVideo("rewarded-unityads");
        });
        // All four loads are queued back to back, yet each placement must become available on its
        // own.
        await("loads", () -> videos.isFullScreenVideoAvailable("video-admob") && videos.isFullScreenVideoAvailable("video-unityads")
                && rewarded.isRewardVideoAvailable("rewarded-admob") && rewarded.isRewardVideoAvailable("rewarded-unityads"));

        // video-admob is shown while video-unityads is reloaded. Afterwards the shown placement is
        // spent and the reloaded one is still available.
        onGameThread(() -> {
            videos.showFullScreenVideo("video-admob");
            videos.loadFullScreenVideo("video-unityads");
        });
        await("video show", () -> calls.contains("onVideoClose"));
        onGameThread(() -> {
            rewarded.showRewardVideo("rewarded-admob");
            rewarded.loadRewardVideo("rewarded-unityads");
        });
        await("rewarded show", () -> calls.contains("onRewardedVideoClose"));
        assertFalse(videos.isFullScreenVideoAvailable("video-admob"));
        assertTrue(videos.isFullScreenVideoAvailable("video-unityads"));
        assertFalse(rewarded.isRewardVideoAvailable("rewarded-admob"));
        assertTrue(rewarded.isRewardVideoAvailable("rewarded-unityads"));
    }

    /**
     * Makes the calls on a thread of their own, as a Unity game does from its game thread.
     */
    private static void onGameThread(Runnable calls) throws InterruptedException {
        // join blocks until the calls return; work they post to the main looper still runs only
        // when the looper is idled.
        Thread game = new Thread(calls);
        game.start();
        game.join();
    }

    /**
     * Android's part: opens the player the SDK started, plays the video to its end and closes its
     * end card.
     */
    private static void playToEnd() {
        // Robolectric records started activities but does not launch them, so the player is built
        // here from the intent the SDK started through the application.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get().getWindow().getDecorView();
        // Calling the VideoView's completion listener directly ends playback without playing any
        // media.
        shadowOf(find(player, VideoView.class)).getOnCompletionListener().onCompletion(null);
        // The first Button under the decor view is the end card's close button, and tapping it
        // closes the player.
        find(player, Button.class).performClick();
        // Idling lets the close callbacks posted to the main looper reach the listener before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The root of the shown popup window that holds a view of the given type, or null.
     */
    private View popupHolding(Class<? extends View> type) {
        // The plugin's own decor view is among the roots the window manager holds; it is skipped,
        // so only popup windows match.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(plugin.getWindowManager())).getViews()) {
            if (root != plugin.getWindow().getDecorView() && find(root, type) != null) {
                return root;
            }
        }
        return null;
    }

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match among
     * its descendants in child order, or null. For a view that is not a ViewGroup, the loop ends
     * at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
