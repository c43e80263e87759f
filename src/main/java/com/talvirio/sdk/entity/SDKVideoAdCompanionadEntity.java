package com.talvirio.sdk.entity;

import java.util.ArrayList;

/**
 * companion image of a video ad. Its shape decides the use: square is the icon, wide the
 * landscape end card, tall the portrait one.
 */
public class SDKVideoAdCompanionadEntity extends KSBaseEntity {
    private String companionClickThrough;
    private ArrayList<String> creativeViewTrackingEvent;
    /**
     * Strings holding numbers, e.g. "480".
     */
    private String height;
    private String imgUrl;
    private String width;

    public String getCompanionClickThrough() {
        return companionClickThrough;
    }

    public void setCompanionClickThrough(String companionClickThrough) {
        this.companionClickThrough = companionClickThrough;
    }

    public ArrayList<String> getCreativeViewTrackingEvent() {
        return creativeViewTrackingEvent;
    }

    public void setCreativeViewTrackingEvent(ArrayList<String> creativeViewTrackingEvent) {
        this.creativeViewTrackingEvent = creativeViewTrackingEvent;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
