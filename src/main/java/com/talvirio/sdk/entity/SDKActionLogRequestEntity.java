package com.talvirio.sdk.entity;

/**
 * action log of one ad (impression, click, video events), plus device, user info and version
 * from SDKBaseEntity. The action type travels in the query string.
 */
public class SDKActionLogRequestEntity extends SDKBaseEntity {
    private String appkey;
    private String bidRequestId;
    private String impid;
    private String placementId;
    private String platform;
    private String token;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
