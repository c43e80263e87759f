package com.talvirio.sdk.common.util;

import android.util.Log;

/**
 * The SDK's one logger over android.util.Log. Nothing in the SDK switches it off, so every call
 * is written to the log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
