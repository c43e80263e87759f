/*
 * Data entity for one placement: its identity, ad type, state, reward and refresh settings, and
 * the list of ad units that serve it. Accessors store and return values as given, with no checks.
 */
package com.talvirio.sdk.entity;

import java.util.ArrayList;

/**
 * placement
 */
public class PlacementEntity extends KSBaseEntity{
    /**
     * The list is stored and returned by reference, so a caller's changes to it show up in this
     * entity. It stays null until set.
     */
    private ArrayList<AdUnitEntity> adNetWorkUnits;
    /**
     * adType is a boxed Integer that stays null until set, unlike state, a primitive int that
     * defaults to 0.
     */
    private Integer adType;
    private String bidRequestId;
    /**
     * frequency is kept as a String, while bannerRefreshFrequency below is an Integer.
     */
    private String frequency;
    private String placementId;
    private String placementName;
    private String rewardItem;
    private int state;
    /**
     * These two start at 0 rather than null, but their setters still accept null.
     */
    private Integer rewardAmount = 0;
    private Integer bannerRefreshFrequency = 0;

    public String getPlacementName() {
        return placementName;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public ArrayList<AdUnitEntity> getAdNetWorkUnits() {
        return adNetWorkUnits;
    }

    public void setAdNetWorkUnits(ArrayList<AdUnitEntity> adNetWorkUnits) {
        this.adNetWorkUnits = adNetWorkUnits;
    }

    public Integer getBannerRefreshFrequency() {
        return bannerRefreshFrequency;
    }

    public void setBannerRefreshFrequency(Integer bannerRefreshFrequency) {
        this.bannerRefreshFrequency = bannerRefreshFrequency;
    }

    public Integer getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(Integer rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardItem() {
        return rewardItem;
    }

    public void setRewardItem(String rewardItem) {
        this.rewardItem = rewardItem;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

}
