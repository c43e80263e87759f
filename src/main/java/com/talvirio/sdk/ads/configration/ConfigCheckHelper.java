/*
 * Reports whether a class with the given fully qualified name can be loaded, logging the name
 * before and the result after; a ClassNotFoundException is printed and yields false.
 */
package com.talvirio.sdk.ads.configration;

import android.support.annotation.Keep;

import com.talvirio.sdk.common.util.Logger;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class ConfigCheckHelper {

    private static final String TAG = "ConfigCheckHelper";

    public static boolean checkIfPackageMainClass(String mainClazz) {
        Logger.log(TAG, "check for class : " + mainClazz);
        boolean check = false;
        try {
            // Class.forName also runs the class's static initializer, and errors thrown there are
            // not caught here.
            Class<?> clazz = Class.forName(mainClazz);
            if (clazz != null) {
                check = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, "check result : " + check);
        return check;
    }

}
