/*
 * A LinearSmoothScroller whose subclasses supply the speed. Its scroll distance lines the target
 * view's start up with the container's start, shifted by offset.
 */
package com.talvirio.sdk.ads.nativead.custom.ui.marqueeview;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public abstract class MarqueeSmoothScroller extends LinearSmoothScroller {
    private int offset = 0;

    public MarqueeSmoothScroller(Context context) {
        super(context);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // snapPreference is ignored. With boxStart 0, viewStart 300 and offset 0 the result is
        // -300, which moves the view 300 pixels back to the start.
        return (boxStart - viewStart) + offset;
    }

    public abstract float getSpeed();

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Returns the milliseconds needed to scroll one pixel, with getSpeed taken as milliseconds
        // per inch, so higher values scroll slower.
        return getSpeed() / displayMetrics.densityDpi;
    }
}
