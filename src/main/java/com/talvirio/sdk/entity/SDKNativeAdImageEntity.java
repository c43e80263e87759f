package com.talvirio.sdk.entity;

/**
 * native ad image. Type 1 is the icon; any other type is a main image.
 */
public class SDKNativeAdImageEntity extends KSBaseEntity {
    private int h;
    private int type;
    private String url;
    private int w;

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }
}
