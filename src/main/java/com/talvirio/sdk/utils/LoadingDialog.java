package com.talvirio.sdk.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A spinner shown while an ad link is being opened. LoadingDialogUtils starts it and finishes it
 * through the static instance.
 */
public class LoadingDialog extends Activity {

    public static LoadingDialog instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(new ProgressBar(this));
    }
}
