/*
 * Base for the icon ad templates: it keeps title, background, padding, margin and width settings
 * as plain fields, and NoxNativeView fills them through the setters before it calls show() on the
 * concrete view. The setters only store values and request no layout or redraw, so nothing here
 * applies a value that is set after show().
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseNativeIconView extends LinearLayout {


    protected int titleColor = Color.WHITE;
    protected float titleSize = 12f;

    protected int backgroundColor = 0;
    protected float innerPadding = 0f;

    /**
     * Each margin defaults to 10 and iconWidth to 0. setNativeIconMargin overwrites all four
     * margins at once, so per-side setters called afterwards adjust single sides.
     */
    protected float iconLeftMargin = 10f;
    protected float iconTopMargin = 10f;
    protected float iconRightMargin = 10f;
    protected float iconBottomMargin = 10f;
    protected float iconWidth = 0f;


    public BaseNativeIconView(@NonNull Context context) {
        this(context, null);
    }

    public BaseNativeIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNativeIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so initView() runs once on every construction
        // path. An override runs from inside this super call, before the subclass's own field
        // initializers have run.
        initView();
    }

    protected void initView() {
    }

    public void setNativeTitleColor(int color) {
        this.titleColor = color;
    }

    public void setNativeTitleSize(float size) {
        this.titleSize = size;
    }

    public void setNativeBackgoundColor(int color) {
        this.backgroundColor = color;
    }

    public void setNativeIconMargin(float margin) {
        this.iconLeftMargin = margin;
        this.iconTopMargin = margin;
        this.iconRightMargin = margin;
        this.iconBottomMargin = margin;
    }

    public void setNativeIconLeftMargin(float margin) {
        this.iconLeftMargin = margin;
    }

    public void setNativeIconTopMargin(float margin) {
        this.iconTopMargin = margin;
    }

    public void setNativeIconRightMargin(float margin) {
        this.iconRightMargin = margin;
    }

    public void setNativeIconBottomMargin(float margin) {
        this.iconBottomMargin = margin;
    }

    public void setNativeIconInnerViewPadding(float padding) {
        this.innerPadding = padding;
    }

    public void setNativeIconWidth(float width) {
        this.iconWidth = width;
    }

}
