/*
 * Takes the "referrer" string from a received intent's extras, URL-encodes it as UTF-8 and saves
 * it in app preferences under the installer referrer key. Nothing is saved if the action is empty,
 * the extras are absent, the referrer is empty or the context is null.
 */
package com.talvirio.sdk.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.setting.PreferenceKeys;
import com.talvirio.sdk.utils.AppConfigPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("InstallReceiver", "Received install event");

        // Any non-empty action passes. The action's value is never compared.
        if (!TextUtils.isEmpty(intent.getAction())) {
            Logger.debug("InstallReceiver", "call google install");

            Bundle extras = intent.getExtras();

            if (extras != null) {
                String referrer = extras.getString("referrer");

                Logger.debug("InstallReceiver", "Context :" + context + "Referrer is: " + referrer);

                if (!TextUtils.isEmpty(referrer)) {
                    if (context != null) {
                        String safeReferrer;
                        try {
                            // Encoding turns the referrer into one percent-encoded token, e.g.
                            // "a=b&c=d" becomes "a%3Db%26c%3Dd".
                            safeReferrer = URLEncoder.encode(referrer, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            // This overload uses the platform default charset. UTF-8 is always
                            // available in Java, so this branch is only a fallback.
                            safeReferrer = URLEncoder.encode(referrer);
                        }
                        AppConfigPrefs.savePrefString(context, PreferenceKeys.installerReferrerKey, safeReferrer);
                    }
                }

            }
        }
    }
}
