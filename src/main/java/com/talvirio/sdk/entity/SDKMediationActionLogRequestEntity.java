/*
 * Request entity for one mediation action log entry. It adds ad, placement and app identifiers to
 * the device, user and version fields inherited from SDKBaseEntity, through plain accessors with
 * no checks.
 */
package com.talvirio.sdk.entity;

public class SDKMediationActionLogRequestEntity extends SDKBaseEntity {
    /**
     * If this class goes through Java serialization, changing this value makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 215909058921953660L;

    /**
     * adSource and adType are Integers here, whereas AdUnitEntity keeps adSource as a String, so a
     * value copied across needs converting.
     */
    private Integer adSource;
    private Integer adType;
    private String adUnit;
    private String app;
    /**
     * The field is spelled appkey with a lowercase k, unlike appKey in SDKRequestEntity. This
     * matters wherever field names become the output's keys.
     */
    private String appkey;
    private String bidRequestId;
    private String placementId;
    private String tag;
    private String token;

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }


    public Integer getAdSource() {
        return adSource;
    }

    public void setAdSource(Integer adSource) {
        this.adSource = adSource;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }
}
