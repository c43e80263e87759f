/*
 * Holds the display settings of one placement, keyed by placementId: close behaviour, close delay,
 * error pages, redirect limit and an uninstall retention count. All are plain fields with getters
 * and setters and no validation.
 */
package com.talvirio.sdk.entity;

/**
 * display settings of one placement
 */
public class KSConfigEntity extends KSBaseEntity {
    /**
     * These ints default to 0 when never set, so a missing value reads as 0 rather than as absent,
     * and callers cannot tell the two apart.
     */
    private int adClosable;
    private int adClosingTime;
    private int daysKeepInUninstall;
    /**
     * page404 and page500 stay null until set; nothing here checks that they hold URLs.
     */
    private String page404;
    private String page500;
    private String placementId;
    private int redirectMax;

    public int getAdClosable() {
        return adClosable;
    }

    public void setAdClosable(int adClosable) {
        this.adClosable = adClosable;
    }

    public int getAdClosingTime() {
        return adClosingTime;
    }

    public void setAdClosingTime(int adClosingTime) {
        this.adClosingTime = adClosingTime;
    }

    public int getDaysKeepInUninstall() {
        return daysKeepInUninstall;
    }

    public void setDaysKeepInUninstall(int daysKeepInUninstall) {
        this.daysKeepInUninstall = daysKeepInUninstall;
    }

    public String getPage404() {
        return page404;
    }

    public void setPage404(String page404) {
        this.page404 = page404;
    }

    public String getPage500() {
        return page500;
    }

    public void setPage500(String page500) {
        this.page500 = page500;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getRedirectMax() {
        return redirectMax;
    }

    public void setRedirectMax(int redirectMax) {
        this.redirectMax = redirectMax;
    }
}
