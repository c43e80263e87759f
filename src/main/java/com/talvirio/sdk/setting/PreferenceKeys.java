package com.talvirio.sdk.setting;

public class PreferenceKeys {
    /**
     * The key is used to store the Response Config data
     */
    public static String responseConfigKey = "response_config";

    /**
     * Same value that SALogManager sends as its "product" property. These fields are not final, so
     * they can be reassigned at runtime.
     */
    public static String sdkNameKey = "TelnonoSDK";

    /**
     * The key is used to store the installer referrer
     */
    public static String installerReferrerKey ="telnono_installer_referrer";

    /**
     * The key is used to store first launch SDK time
     */
    public static String firstRunTimeKey = "telnono_first_run_time";
}
