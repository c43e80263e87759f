/*
 * Exposes a native ad to callers as flat fields (placement, title, image and icon URLs,
 * description, rating, landing link) on top of BaseAdEntity. It has plain accessors and no checks.
 */
package com.talvirio.sdk.export.entity;

import com.talvirio.sdk.ads.entity.BaseAdEntity;

/**
 * package: com.talvirio.sdk.export.entity
 * description： native实体
 */
public class AiadNative extends BaseAdEntity {

    /**
     * 广告位id
     */
    private String placementId;

    /**
     * 标题
     */
    private String title;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 图标地址
     */
    private String iconUrl;

    /**
     * 描述
     */
    private String desc;

    /**
     * 评分, 0 表示没有评分
     */
    private float rating;

    /**
     * 落地页地址
     */
    private String linkUrl;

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
     * imageUrl and iconUrl are set independently, so either one may be null while the other is
     * filled.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the float as stored; an unset float is 0, so an ad that was never given a rating
     * reads the same as one with no rating.
     */
    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
