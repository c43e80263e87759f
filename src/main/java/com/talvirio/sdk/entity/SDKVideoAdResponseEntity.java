package com.talvirio.sdk.entity;

/**
 * video ad reply: bid ids, ad type (3 rewarded video, 1 full screen video) and the video ad
 */
public class SDKVideoAdResponseEntity extends KSBaseEntity {
    private Integer adType;
    private String bidRequestId;
    private String bidid;
    private String impid;
    private SDKVideoAdEntity videoAd;

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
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

    /**
     * Null when the server filled no video.
     */
    public SDKVideoAdEntity getVideoAd() {
        return videoAd;
    }

    public void setVideoAd(SDKVideoAdEntity videoAd) {
        this.videoAd = videoAd;
    }
}
