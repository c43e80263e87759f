/*
 * Data holder for one banner ad: image, click target, bid identifiers, tracking URL lists and a
 * shown flag. Getters and setters store and return values as given, lists included by reference.
 */
package com.talvirio.sdk.ads.entity;

import java.util.ArrayList;

public class BannerAd extends BaseAdEntity {
    /**
     * A boxed Integer, so getAdType can return null, and unboxing it to int would then throw.
     */
    private Integer adType;
    private String imgUrl;
    private String bidRequestId;
    private String impid;
    private String bidid;
    private String clickThrough;
    private ArrayList<String> imptrackers;
    private ArrayList<String> clickTrackings;
    /**
     * Starts false; only setShowed changes it.
     */
    private boolean isShowed=false;


    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getBidid() {
        return bidid;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this banner.
     */
    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public ArrayList<String> getClickTrackings() {
        return clickTrackings;
    }

    /**
     * Keeps the caller's list object rather than a copy, and accepts null.
     */
    public void setClickTrackings(ArrayList<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }


}
