package com.talvirio.sdk.entity;

/**
 * user feature info: first run time and install channel (the install referrer)
 */
public class SDKUserFeatureEntity extends KSBaseEntity {
    private String firstStartTime;
    private String installChannel;

    public String getFirstStartTime() {
        return firstStartTime;
    }

    public void setFirstStartTime(String firstStartTime) {
        this.firstStartTime = firstStartTime;
    }

    public String getInstallChannel() {
        return installChannel;
    }

    public void setInstallChannel(String installChannel) {
        this.installChannel = installChannel;
    }
}
