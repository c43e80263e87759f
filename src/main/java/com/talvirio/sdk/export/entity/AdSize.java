/*
 * Holds an ad width and height as ints, both 0 until set, so a new AdSize counts as empty.
 */
package com.talvirio.sdk.export.entity;

/**
 * package: com.talvirio.sdk.export.entity
 * description： 广告尺寸(dp)
 */
public class AdSize {

    /**
     * 宽
     */
    private int width;

    /**
     * 高
     */
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 宽或高未设置(不大于0)时为空尺寸
     */
    public boolean isEmpty() {
        // Example: width 320 and height 0 gives true, because one side at or below 0 is enough.
        return width <= 0 || height <= 0;
    }
}
