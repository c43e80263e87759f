/*
 * Wraps a banner reply made of an ad type, three identifiers and the creative, each stored and
 * returned exactly as given.
 */
package com.talvirio.sdk.entity;

/**
 * banner ad reply: bid ids and the banner creative
 */
public class SDKBannerAdResponseEntity extends KSBaseEntity {
    /**
     * Integer rather than int, so an unset ad type stays null and can be told apart from 0.
     */
    private Integer adType;
    private SDKBannerAdEntity bannerAd;
    private String bidRequestId;
    /**
     * bidid, impid and bidRequestId are opaque strings here; nothing in this class links them or
     * checks them.
     */
    private String bidid;
    private String impid;

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    /**
     * Null when the server filled no banner.
     */
    public SDKBannerAdEntity getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(SDKBannerAdEntity bannerAd) {
        this.bannerAd = bannerAd;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getBidid() {
        return bidid;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }
}
