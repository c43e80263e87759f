/*
 * Shows and dismisses the loading dialog activity; showing depends on the SDK option, and
 * dismissing finishes the activity held in LoadingDialog.instance.
 */
package com.talvirio.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.common.util.Logger;

public class LoadingDialogUtils {

    public static void showLoadingDialog(Context context){
        if(Telnono.getInstance().getTelnonoOptions().isLoadingDialogSupport()) {
            Logger.info("NoxDialogUtils", "showDialog");
            Intent intent = new Intent(context, LoadingDialog.class);
            // NEW_TASK lets the activity start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void dismissLoadingDialog(){
        if(LoadingDialog.instance != null){
            LoadingDialog.instance.finish();
            // Cleared after finishing, so a second dismiss does nothing.
            LoadingDialog.instance = null;
        }
    }
}
