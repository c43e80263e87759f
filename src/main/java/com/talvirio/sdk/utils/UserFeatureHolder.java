/*
 * Builds, once per process, an SDKUserFeatureEntity holding the stored first-run time and
 * installer referrer, using double-checked locking. Later calls return the same object, so
 * preference changes made after the first call are not reflected.
 */
package com.talvirio.sdk.utils;

import android.content.Context;

import com.talvirio.sdk.entity.SDKUserFeatureEntity;
import com.talvirio.sdk.setting.PreferenceKeys;

public class UserFeatureHolder {
    /**
     * volatile so another thread that sees a non-null instance also sees its setters' results.
     */
    private static volatile SDKUserFeatureEntity instance;

    public static SDKUserFeatureEntity getUserFeature(Context context){
        if(instance == null){
            synchronized (UserFeatureHolder.class){
                if(instance == null){
                    SDKUserFeatureEntity entity = new SDKUserFeatureEntity();
                    // Both values fall back to an empty string when never saved.
                    String startTime = AppConfigPrefs.getPrefString(context, PreferenceKeys.firstRunTimeKey,"");
                    String referrer = AppConfigPrefs.getPrefString(context,PreferenceKeys.installerReferrerKey,"");
                    entity.setFirstStartTime(startTime);
                    entity.setInstallChannel(referrer);
                    instance = entity;
                }
            }
        }
        return instance;
    }
}
