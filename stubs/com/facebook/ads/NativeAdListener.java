// Stand-in for Facebook Audience Network (native ad callbacks): the ad callbacks plus the media download.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
