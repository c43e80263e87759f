/*
 * Base for request entities, carrying device info, user feature info and a version string that
 * subclasses fill in. Each field starts as null.
 */
package com.talvirio.sdk.entity;

/**
 * sdk request data
 */
public class SDKBaseEntity extends KSBaseEntity {
    // user device info
    private SDKDeviceEntity device;

    // user feature info
    private SDKUserFeatureEntity userInfo;

    // version
    private String ver;

    public String getVer() {
        return ver;
    }

    /**
     * SDKRequestEntity's init methods overwrite this with a fixed version on every call.
     */
    public void setVer(String ver) {
        this.ver = ver;
    }

    public SDKDeviceEntity getDevice() {
        return device;
    }

    public void setDevice(SDKDeviceEntity device) {
        this.device = device;
    }

    public SDKUserFeatureEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SDKUserFeatureEntity userInfo) {
        this.userInfo = userInfo;
    }

}
