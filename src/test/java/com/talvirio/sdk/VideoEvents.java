/*
 * Records the SDK's video callbacks as one ordered list of short strings, so tests compare a whole
 * sequence in one assertion. The same object serves as the load, request and show listener. Its
 * static helpers open the player activity the SDK started, end playback, close the end card and
 * search a view tree. They read the started intent through the instrumentation of the SDK's own
 * context, because that context belongs to the activity that first started the SDK.
 */
package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayerActivity;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;
import com.talvirio.sdk.export.listener.RequestVideoListener;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the callbacks of the video listeners, one line each, and plays the SDK's own player.
 */
final class VideoEvents implements OnVideoLoadListener, com.talvirio.sdk.ads.listener.OnVideoLoadListener, RequestVideoListener,
        OnRewardedVideoShowListener, OnVideoShowListener {

    /**
     * Every callback appends exactly one entry, in arrival order.
     */
    final List<String> log = new ArrayList<>();
    /**
     * Set by a public load success and by a request finish, so it holds the last video either
     * delivered.
     */
    AiadVideo video;

    @Override public void onLoadSuccess(AiadVideo v) { video = v; log.add("loaded"); }
    /**
     * The internal load listener logs the same "loaded" as the public one, so logs do not show
     * which of the two answered.
     */
    @Override public void onLoadSuccess(VideoAd v) { log.add("loaded"); }
    @Override public void onLoadFailed(int code, String msg) { log.add("load failed " + code); }
    @Override public void onRequestFinish(NoxEvent event, AiadVideo v) { video = v; log.add("request " + event.getCode()); }
    /**
     * The rewarded and plain show listeners log the same words, so one expected sequence fits
     * either show path.
     */
    @Override public void onRewardedVideoStart() { log.add("start"); }
    @Override public void onRewardedVideoPlaying() { log.add("playing"); }
    @Override public void onRewardedVideoClose() { log.add("close"); }
    @Override public void onRewardedVideoFinish() { log.add("finish"); }
    @Override public void onRewardedVideoRewarded(String reward) { log.add("rewarded " + reward); }
    @Override public void onRewardedVideoError(int code, String msg) { log.add("error " + code); }
    @Override public void onRewardedVideoClick() { log.add("click"); }
    @Override public void onVideoStart() { log.add("start"); }
    @Override public void onVideoPlaying() { log.add("playing"); }
    @Override public void onVideoFinish() { log.add("finish"); }
    @Override public void onVideoError(int code, String msg) { log.add("error " + code); }
    @Override public void onVideoClose() { log.add("close"); }

    String last() {
        // Returns null on an empty log, so an assertion against a callback fails instead of
        // throwing.
        return log.isEmpty() ? null : log.get(log.size() - 1);
    }

    /**
     * Opens the player activity the SDK started and checks it plays the cached file.
     */
    static Activity openPlayer() {
        Intent intent = nextStarted();
        // The started intent must target the SDK's player activity.
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("file://", shadowOf(videoView(player)).getVideoURIString().substring(0, 7));
        return player;
    }

    /**
     * The activity the SDK started last. The SDK keeps the activity of the test that started it,
     * whose starts its own instrumentation records.
     */
    static Intent nextStarted() {
        // The SDK keeps the context of the activity that first started it in this JVM, not the
        // current test's activity.
        Context sdkContext = ((MainContext) ContextProxy.getDefaultContext()).getContext();
        Instrumentation instrumentation = ReflectionHelpers.getField(sdkContext, "mInstrumentation");
        // Robolectric's getNextStartedActivity removes the intent it returns and gives null when
        // none is left, so each call sees a new start.
        return ReflectionHelpers.callInstanceMethod(shadowOf(instrumentation), "getNextStartedActivity");
    }

    static VideoView videoView(Activity player) {
        return find(player.getWindow().getDecorView(), VideoView.class);
    }

    static void complete(VideoView videoView) {
        // Calls the player's completion listener directly, with no MediaPlayer, then runs the main
        // looper so the reward and end-card steps happen.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the video the SDK started to its end, then closes its end card.
     */
    static void playToEnd() {
        // Each step depends on the one before: the end card's button exists only after completion.
        Activity player = openPlayer();
        complete(videoView(player));
        find(player.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth first, with the root itself checked first; the first match is returned, and null
        // when nothing matches, which is how a removed VideoView shows.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
