package com.talvirio.sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * app info, built once at init from the token and app key
 */
public class KSAppEntity extends KSBaseEntity {
    private String appName;
    private String appkey;
    /**
     * Stays null until the advertising id lookup has finished.
     */
    private String gaid;
    private String mac;
    private String packageName;
    /**
     * Starts empty rather than null, because the placement requests clear it and add their own ids.
     */
    private List<String> placementIdList = new ArrayList<>();
    private String platform;
    private String token;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the stored list itself, so changes by callers affect this entity.
     */
    public List<String> getPlacementIdList() {
        return placementIdList;
    }

    public void setPlacementIdList(List<String> placementIdList) {
        this.placementIdList = placementIdList;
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
