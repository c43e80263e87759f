// Stand-in for Google Mobile Ads (native video controller): the stand-in ads carry no video.
package com.google.android.gms.ads;

public class VideoController {

    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        videoLifecycleCallbacks = callbacks;
    }

    /**
     * No stand-in ad has a video, so the views show the ad's image instead.
     */
    public boolean hasVideoContent() {
        return false;
    }

    /**
     * Callers override the events they need and call super.
     */
    public abstract static class VideoLifecycleCallbacks {

        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
