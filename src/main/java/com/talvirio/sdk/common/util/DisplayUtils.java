/*
 * Converts between pixels and dp by the display's density factor, and reads the screen size in
 * pixels.
 */
package com.talvirio.sdk.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static double pxToDp(Context context, double px) {
        // On a screen of density 2.0, 100 px gives 50 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static double dpToPx(Context context, double dp) {
        // The inverse of pxToDp: 50 dp at density 2.0 gives 100 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The screen's width and height in pixels, as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
