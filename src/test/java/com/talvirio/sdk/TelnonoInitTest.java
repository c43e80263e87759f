package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvirio.sdk.setting.PreferenceKeys;
import com.talvirio.sdk.utils.AppConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelnonoInitTest {

    @Test
    public void initMakesTheSdkAvailableAndStoresTheFirstRunOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Telnono.getInstance().isSDKAvailable());
        Telnono.getInstance().init(activity, "token", "appkey");
        assertTrue(Telnono.getInstance().isSDKAvailable());
        String first = AppConfigPrefs.getPrefString(activity, PreferenceKeys.firstRunTimeKey, "");
        assertFalse(first.isEmpty());
    }
}
