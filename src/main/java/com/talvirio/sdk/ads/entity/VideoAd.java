/*
 * Carries one video ad: a wrapped AdEntity together with the bid request, impression and bid ids,
 * the placement id, an ad type and the name of the source that served it. It implements
 * Serializable, and its getters and setters store and return values unchanged.
 */
package com.talvirio.sdk.ads.entity;

import java.io.Serializable;

public class VideoAd implements Serializable {

    private AdEntity entity;

    private String bidRequestId;

    /**
     * Boxed Integer, so it is null until set; unboxing getAdType() into an int while it is null
     * throws a NullPointerException.
     */
    private Integer adType;

    private String impId;

    private String bidId;

    private String placementId;

    private String sourceType;

    /**
     * These are the same strings as NativeAd's source constants, so a source value can be compared
     * across both ad kinds.
     */
    public static final String SOURCE_TELNONO = "Telnono";
    public static final String SOURCE_FACEBOOK = "Facebook";
    public static final String SOURCE_ADMOB = "AdMob";

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public AdEntity getEntity() {
        return entity;
    }

    public void setEntity(AdEntity entity) {
        this.entity = entity;
    }

}
