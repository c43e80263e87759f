package com.telnono.noxmobiunityplugin;

import android.util.Log;

public class PluginUtils {
    /**
     * Logs at error level, but only while TelnonoSDKUnityPlugin.debug is true.
     */
    public static void e(String tag, String message) {
        if (TelnonoSDKUnityPlugin.debug) {
            Log.e(tag, message);
        }
    }
}
