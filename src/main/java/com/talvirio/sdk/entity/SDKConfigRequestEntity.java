package com.talvirio.sdk.entity;

/**
 * config request: app key and token, plus device, user info and version from SDKBaseEntity
 */
public class SDKConfigRequestEntity extends SDKBaseEntity {
    private String appKey;
    private String token;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
