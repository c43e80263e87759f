package com.talvirio.sdk.entity;

import java.util.List;

/**
 * native ad reply: one ad per filled placement, all under one bid request id
 */
public class SDKNativeAdResponseEntity extends KSBaseEntity {
    private String bidRequestId;
    private List<SDKNativeAdEntity> nativeAds;

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public List<SDKNativeAdEntity> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(List<SDKNativeAdEntity> nativeAds) {
        this.nativeAds = nativeAds;
    }
}
