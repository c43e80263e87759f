/*
 * Holds one banner creative as an image URL, a click-through URL, and two URL lists for click
 * trackers and impression trackers, with plain accessors.
 */
package com.talvirio.sdk.entity;

import java.util.ArrayList;

/**
 * banner creative: image, click-through link and tracker urls
 */
public class SDKBannerAdEntity extends KSBaseEntity {
    private String clickThrough;
    /**
     * The tracker lists are concrete ArrayLists that stay null until set; the getters return the
     * stored list itself, so edits by callers change this entity.
     */
    private ArrayList<String> clickTrackings;
    private String imgUrl;
    private ArrayList<String> imptrackers;

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public ArrayList<String> getClickTrackings() {
        return clickTrackings;
    }

    public void setClickTrackings(ArrayList<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }
}
