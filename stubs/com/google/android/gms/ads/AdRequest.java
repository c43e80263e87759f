// Stand-in for Google Mobile Ads (ad request): callers only build an empty request.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /**
     * Error code given to onAdFailedToLoad when the ad unit id is empty.
     */
    static final int ERROR_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    /**
     * Load results are delivered on the main thread, as the library does.
     */
    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
