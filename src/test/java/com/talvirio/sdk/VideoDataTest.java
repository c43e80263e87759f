/*
 * Checks video fetches against the local server. A plain fetch returns the Telnono ad at the asked
 * size with its video URL. Template fetches pick their network's ad through the placement's
 * waterfall, and that network's view renders it. The fetch helper waits for the single request
 * callback that VideoEvents logs as "request <code>".
 */
package com.talvirio.sdk;

import static com.talvirio.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.talvirio.sdk.ads.nativead.ui.admob.AdMobVideoView;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoDataTest {

    /**
     * Uses fetchTemplateVideo when template is set and fetchVideo otherwise, and returns after the
     * first callback.
     */
    private static VideoEvents fetch(String pid, boolean template) {
        VideoEvents events = new VideoEvents();
        TelnonoAdFetcher fetcher = TelnonoAdFetcher.build().videoPlacement(pid).videoSize(320, 480);
        if (template) {
            fetcher.fetchTemplateVideo(events);
        } else {
            fetcher.fetchVideo(events);
        }
        await(pid + " fetch", () -> !events.log.isEmpty());
        return events;
    }

    @Test
    public void fetchVideoReturnsTheTelnonoVideoAdOfTheAskedSize() {
        SdkTestSupport.startSdk();
        VideoEvents events = fetch("video-telnono", false);
        assertEquals("[request 0]", events.log.toString());
        assertEquals("video-telnono", events.video.getPlacementId());
        assertEquals("Demo Video Game", events.video.getTitle());
        // The video reports the asked 320×480 size, as strings.
        assertEquals("320", events.video.getVideoWidth());
        assertEquals("480", events.video.getVideoHeight());
        assertTrue(events.video.getVideoUrl().endsWith("/video/tn-video.mp4"));
    }

    @Test
    public void templateVideosGoThroughTheWaterfallAndRenderInTheirViews() {
        Activity activity = SdkTestSupport.startSdk();
        VideoEvents admob = fetch("videotemplate-admob", true);
        assertEquals("[request 0]", admob.log.toString());
        AdMobVideoView admobView = new AdMobVideoView(activity);
        // The AdMob view fills its title field from the ad the waterfall returned, which the next
        // assertion checks.
        admobView.show(admob.video);
        assertEquals("Headline ca-app-pub-0000000000000000/2000000005",
                ((TextView) admobView.findViewById(R.id.template_video_title)).getText().toString());

        // This placement's waterfall ends at Facebook, so its ad is rendered by the Facebook view.
        VideoEvents facebook = fetch("videotemplate-waterfall", true);
        assertEquals("[request 0]", facebook.log.toString());
        FacebookVideoView facebookView = new FacebookVideoView(activity);
        facebookView.show(facebook.video);
        assertEquals("Advertiser 100000000000001_200000000000005",
                ((TextView) facebookView.findViewById(R.id.template_video_title)).getText().toString());
    }
}
