/*
 * Holds one video ad as the SDK hands it to apps, through OnVideoLoadListener.onLoadSuccess and
 * RequestVideoListener.onRequestFinish. Every field is a String, sizes and duration included. Each
 * getter returns exactly what its setter last stored, or null until it is set, and nothing here
 * parses or checks a value. Common ad data comes from BaseAdEntity.
 */
package com.talvirio.sdk.export.entity;

import com.talvirio.sdk.ads.entity.BaseAdEntity;

/**
 * package: com.talvirio.sdk.export.entity
 * description： video实体
 */
public class AiadVideo extends BaseAdEntity {

    /**
     * 广告位id
     */
    private String placementId;

    /**
     * 标题(应用名)
     */
    private String title;

    /**
     * 图标地址
     */
    private String iconImg;

    /**
     * 图标宽高, 与服务端一样为字符串
     */
    private String iconWidth;
    /**
     * Read together with iconWidth. Since neither is checked to be numeric, a caller parsing them
     * must itself handle null or text that is not a plain integer.
     */
    private String iconHeight;

    /**
     * 落地页地址
     */
    private String linkUrl;

    /**
     * 视频地址
     */
    private String videoUrl;

    /**
     * 视频时长和宽高, 与服务端一样为字符串
     */
    private String videoTime;
    /**
     * Like the icon sizes, videoWidth and videoHeight are stored unparsed, so an aspect ratio must
     * be computed by the caller after parsing both.
     */
    private String videoWidth;
    private String videoHeight;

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

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(String iconWidth) {
        this.iconWidth = iconWidth;
    }

    public String getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(String iconHeight) {
        this.iconHeight = iconHeight;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }
}
