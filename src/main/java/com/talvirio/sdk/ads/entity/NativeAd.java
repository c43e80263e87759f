/*
 * Holds the data for one native ad: its text, icon and image URLs, landing link and fallback,
 * tracker URL lists, bid and placement identifiers, and display state such as whether it was shown
 * and which template it uses. It extends BaseAdEntity and keeps every field private, so other code
 * reads and writes it only through the getters and setters, which store and return values with no
 * checks or conversion.
 */
package com.talvirio.sdk.ads.entity;

import java.util.ArrayList;

public class NativeAd extends BaseAdEntity {

    /**
     * Template type codes for templateType; NATIVE_TYPE_NONE (0) is also the default that
     * templateType starts with, and no setter checks that a value lies in the range 0 to 5.
     */
    public static final int NATIVE_TYPE_NONE = 0;

    public static final int NATIVE_TYPE_ICON = 1;

    public static final int NATIVE_TYPE_FEED = 2;

    public static final int NATIVE_TYPE_SIMPLE_FEED = 3;

    public static final int NATIVE_TYPE_BOTTOM_INSTALL = 4;

    public static final int NATIVE_TYPE_BOTTOM_INSTALL_2 = 5;

    /**
     * Names for sourceType, with the same strings as the constants in VideoAd; sourceType is a
     * plain String, so nothing limits it to these three values.
     */
    public static final String SOURCE_TELNONO = "Telnono";
    public static final String SOURCE_FACEBOOK = "Facebook";
    public static final String SOURCE_ADMOB = "AdMob";

    /**
     * advertisement title.
     */
    private String title;
    /**
     * The original text of the advertisement.
     */
    private String desc;
    /**
     * Icon image URL of the advertisement.
     */
    private String iconUrl;
    /**
     * The image URLs of the advertisement.
     */
    private ArrayList<String> imageUrls;


    /**
     * The bundle of the advertised app.
     */
    private String bundle;

    /**
     * The advertising landing page URL.
     */
    private String linkUrl;

    private String fallback;

    /**
     * 广告ID
     */
    private String impId;

    /**
     * Bid request ID.
     */
    private String bidRequestId;

    /**
     * Click tracker URLs.
     */
    private ArrayList<String> clicktrackers;

    /**
     * Impression tracker URLs.
     */
    private ArrayList<String> imptrackers;

    /**
     * The native advertisement type.
     */
    private int adType;

    /**
     * The placement id of the advertisement.
     */
    private String placementId;

    /**
     * App Rating.
     */
    private String rating;


    /**
     * Starts false and changes only through setShowed; nothing in this class sets it back.
     */
    private boolean isShowed = false;

    /**
     * @description None is the initial value. 1 is the ICON feed flow, and 2 is the binary feed flow.
     */
    private int templateType = NATIVE_TYPE_NONE;

    /**
     * the actual source of ad
     */
    private String sourceType;

    /**
     * Stays 0 until setCreateTime is called; the class does not fix its unit.
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller who adds to it changes this ad's
     * trackers; it is null if never set.
     */
    public ArrayList<String> getClicktrackers() {
        return clicktrackers;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setClicktrackers(ArrayList<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    /**
     * Separate from templateType; adType is a primitive int, so an unset value reads as 0 rather
     * than null.
     */
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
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

    /**
     * Like the tracker lists, this returns the live list, or null if no images were set.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getFallback() {
        return fallback;
    }

    public void setFallback(String fallback) {
        this.fallback = fallback;
    }

}
