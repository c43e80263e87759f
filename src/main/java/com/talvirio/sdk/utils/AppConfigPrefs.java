/*
 * Wraps one app-private SharedPreferences file named "appConfig" with static typed getters and
 * setters for strings, ints, booleans and longs. Each method opens the file through its Context
 * argument only while the shared static handle is still null, so every later call reuses that
 * handle whatever Context it passes. Each save goes through commit(), so the write is synchronous
 * on the calling thread.
 */
package com.talvirio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfigPrefs {

    private static String prefsName = "appConfig";
    /**
     * Shared by all eight methods, set by whichever runs first and never reset; the null check is
     * not synchronized.
     */
    private static SharedPreferences prefs = null;

    public static void savePrefString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // commit() writes to storage before returning and its boolean result is not read, so
        // callers on the main thread wait for the disk.
        prefs.edit().putString(key, value).commit();
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // Returns defaultValue when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return prefs.getString(key, defaultValue);
    }

    public static void savePrefInt(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).commit();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // Same rule: absent key gives defaultValue, a non-int value under the key throws.
        return prefs.getInt(key, defaultValue);
    }

    public static void savePrefBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public static void savePrefLong(Context context, String key, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putLong(key, value).commit();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, defaultValue);
    }
}
