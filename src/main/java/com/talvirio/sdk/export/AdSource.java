package com.talvirio.sdk.export;

/**
 * package: com.talvirio.sdk.export
 * description： 广告源
 */
public class AdSource {

    /**
     * AdMob ad source
     */
    public static final String ADMOB = "AdMob";

    /**
     * fb ad source
     */
    public static final String FACEBOOK = "Facebook";

    /**
     * UnityAds ad source
     */
    public static final String UNITYADS = "UnityAds";


    /**
     * telnono ad source
     */
    public static final String TELNONO = "Telnono";
}
