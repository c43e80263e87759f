/*
 * Bookkeeping record that pairs a placement id with its ad source, a NativeAd and a completion
 * flag, through plain accessors and no logic.
 */
package com.talvirio.sdk.entity;

import com.talvirio.sdk.ads.entity.NativeAd;

/**
 * one native ad collected for a placement during a multi-template request
 */
public class MultiTemplateNativeEntity extends KSBaseEntity {
    /**
     * A free-form string; no set of allowed values is enforced here.
     */
    private String adSource;
    /**
     * true once the placement has got its ad
     */
    private boolean getOrFinish;
    /**
     * Null until setNativeAd is called, and getOrFinish starts false, so a fresh record reads as
     * unfinished with no ad.
     */
    private NativeAd nativeAd;
    private String placementId;

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public boolean isGetOrFinish() {
        return getOrFinish;
    }

    public void setGetOrFinish(boolean getOrFinish) {
        this.getOrFinish = getOrFinish;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
