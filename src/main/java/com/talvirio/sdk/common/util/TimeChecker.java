package com.talvirio.sdk.common.util;

public class TimeChecker {

    /**
     * time is an epoch time in milliseconds, maxAgeSeconds the lifetime in seconds. True while
     * less than maxAgeSeconds have passed since time.
     */
    public static boolean isNotExpired(long time, long maxAgeSeconds) {
        return System.currentTimeMillis() - time < maxAgeSeconds * 1000L;
    }
}
