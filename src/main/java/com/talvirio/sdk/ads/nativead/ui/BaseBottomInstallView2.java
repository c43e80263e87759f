/*
 * Holds three colour settings for bottom install templates: the panel background, the
 * call-to-action background and the call-to-action text colour. NoxNativeView copies its own
 * values into them through the three setters before it calls show() on the concrete view.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseBottomInstallView2 extends FrameLayout {

    /**
     * All three colours start at 0, which as an Android colour int is fully transparent, and keep
     * that value until a setter runs.
     */
    protected int backgroundColor = 0;
    protected int callToActionBgColor = 0;
    protected int callToActionTextColor = 0;

    public BaseBottomInstallView2(@NonNull Context context) {
        super(context);
    }

    public BaseBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBottomInstallViewBgColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCallToActionBgColor(int callToActionBgColor) {
        this.callToActionBgColor = callToActionBgColor;
    }

    public void setCallToActionTextColor(int callToActionTextColor) {
        this.callToActionTextColor = callToActionTextColor;
    }

}
