/*
 * Holds one native ad: adType, placement and impression ids, title, landing link, tracker URL
 * lists, images and typed extra data entries. It stores and returns them with no derivation.
 */
package com.talvirio.sdk.entity;

import java.util.ArrayList;

/**
 * one native ad: title, link, trackers, images and extra data (description, rating)
 */
public class SDKNativeAdEntity extends KSBaseEntity {
    /**
     * An int, unlike the Integer adType of the banner reply, so an unset value reads 0 instead of
     * null.
     */
    private int adType;
    private ArrayList<String> clicktrackers;
    /**
     * Items are told apart by their type number, so a reader must scan the list for the type it
     * wants; nothing here prevents two entries of the same type.
     */
    private ArrayList<SDKNativeAdDataEntity> datas;
    private String impid;
    /**
     * May mix icon and main images, which are told apart by each item's type; the list keeps
     * whatever order it was set with.
     */
    private ArrayList<SDKNativeAdImageEntity> imgs;
    private ArrayList<String> imptrackers;
    private String linkUrl;
    private String placementId;
    private String title;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public ArrayList<String> getClicktrackers() {
        return clicktrackers;
    }

    public void setClicktrackers(ArrayList<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }

    public ArrayList<SDKNativeAdDataEntity> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<SDKNativeAdDataEntity> datas) {
        this.datas = datas;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public ArrayList<SDKNativeAdImageEntity> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<SDKNativeAdImageEntity> imgs) {
        this.imgs = imgs;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
