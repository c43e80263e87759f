/*
 * Groups the fields of a reward callback: app key, token, placement, a transaction id, a user id
 * and a nested action log entity. It has only accessors and no checks.
 */
package com.talvirio.sdk.entity;

/**
 * server reward callback: who was rewarded on which placement, with the video's action log
 */
public class SDKCallBackRequestEntity extends KSBaseEntity {
    private String appkey;
    private String placementId;
    /**
     * A nested object rather than a copy of its fields, so the action log travels whole; it is
     * null until set, and the same instance is returned.
     */
    private SDKActionLogRequestEntity sdkActionLogRequestEntity;
    private String token;
    /**
     * transId and userId are plain strings with no format rule here.
     */
    private String transId;
    private String userId;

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

    public SDKActionLogRequestEntity getSdkActionLogRequestEntity() {
        return sdkActionLogRequestEntity;
    }

    public void setSdkActionLogRequestEntity(SDKActionLogRequestEntity sdkActionLogRequestEntity) {
        this.sdkActionLogRequestEntity = sdkActionLogRequestEntity;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
