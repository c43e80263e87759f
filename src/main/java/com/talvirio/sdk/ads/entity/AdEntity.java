/*
 * Data holder for one ad's creative: tracking URL lists for each playback event, app details,
 * video and end card sources, and click targets. Every member is a plain getter or setter with no
 * checks, so values come back exactly as set, null included, and lists are kept by reference.
 */
package com.talvirio.sdk.ads.entity;

import java.util.ArrayList;

public class AdEntity extends BaseAdEntity {
    private static final long serialVersionUID = 182050528170617031L;
    /**
     * point
     */
    private String impressionPoint; //The impression point
    /**
     * Each event field from here down to closePoint holds the list object given to its setter and
     * stays null until one is set.
     */
    private ArrayList<String> engagedViewPoint; // engaged view point
    private ArrayList<String> creativeViewPoint; //creative view point
    private ArrayList<String> startPoint; // start point
    private ArrayList<String> midPoint; // mid point
    private ArrayList<String> firstQuartilePoint; // 1/4 point
    private ArrayList<String> thirdQuartilePoint; // ¾point
    private ArrayList<String> completePoint; // complete point
    private ArrayList<String> mutePoint; // Mute Point
    private ArrayList<String> unmutePoint;// Unmute Point
    private ArrayList<String> pausePoint;// Pause point
    private ArrayList<String> rewindPoint;// Rewind Point
    private ArrayList<String> resumePoint; // Resume point
    private ArrayList<String> fullscreenPoint; // Full screen point
    private ArrayList<String> expandPoint; // Expand point
    private ArrayList<String> collapsePoint; //Shrink point
    private ArrayList<String> acceptInvitationPoint; //Click the Call to Action point
    private ArrayList<String> closePoint; // close point

    /**
     * Stored as given; nothing here checks it against a set of known types.
     */
    private String type; // the format type
    /**
     * game
     */
    private String gameIcon;// app icon
    /**
     * Icon width and height are kept as strings and never parsed here, so any number conversion is
     * up to the caller.
     */
    private String gameIconWidth;// app icon width
    private String gameIconHeight;//app icon height
    private String gameName;// app name
    /**
     * A String, so a grade must be parsed by the caller before any numeric use.
     */
    private String gameGrade;// app grade

    private String landingPageUrl;// landing URL
    private String landingPageImg;//landing cover URL
    /**
     * Video width, height and time are strings as received; parsing and unit handling are left to
     * callers.
     */
    private String videoWidth;// video Width
    private String videoHeight;//video Height
    private String videoTime;//video time
    private String videoSrc;// video url
    /**
     * clickTrackings and the single clickTracking below are independent fields; setting one never
     * updates the other.
     */
    private ArrayList<String> clickTrackings;
    private ArrayList<String> imptrackers;
    private String clickTracking;
    /**
     * endCardSrc and its portrait and landscape variants are separate fields; nothing here picks
     * one by orientation.
     */
    private String endCardSrc;//end card url
    private String endCardSrcPortrait; // end card address portrait
    private String endCardSrcLandscape; // endcard address landscape
    private String endCardSrcPortraitTracking; //Vertical screen standard adapted end cards site monitoring address
    private String endCardSrcLandscapeTracking; //Landscape standard adaptation end cards site monitoring address

    /**
     * These create-point lists sit beside the portrait and landscape tracking fields above, which
     * hold single strings instead.
     */
    private ArrayList<String> endCardSrcPortraitCreatePoint;
    private ArrayList<String> endCardSrcLandscapeCreatePoint;

    private String clickThrough; // click jump link
    /**
     * Separate from videoSrc; setting a cache address does not change the source URL.
     */
    private String videoLocalCacheUrl; // video cache address
    private String iconImg; //Icon address


    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this entity.
     */
    public ArrayList<String> getClickTrackings() {
        return clickTrackings;
    }

    /**
     * Keeps the caller's list object rather than a copy, and accepts null.
     */
    public void setClickTrackings(ArrayList<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public String getClickTracking() {
        return clickTracking;
    }

    public void setClickTracking(String clickTracking) {
        this.clickTracking = clickTracking;
    }

    public String getVideoLocalCacheUrl() {
        return videoLocalCacheUrl;
    }

    public void setVideoLocalCacheUrl(String videoLocalCacheUrl) {
        this.videoLocalCacheUrl = videoLocalCacheUrl;
    }

    /**
     * Returns the single impression string, not a list like the other points.
     */
    public String getImpressionPoint() {
        return impressionPoint;
    }

    public void setImpressionPoint(String impressionPoint) {
        this.impressionPoint = impressionPoint;
    }

    /**
     * Declared among the methods but works like the other event point lists: null until
     * setSkipPoint is called.
     */
    private ArrayList<String> skipPoint;



    /**
     * Returns the stored list itself, or null if no skip points were set.
     */
    public ArrayList<String> getSkipPoint() {
        return skipPoint;
    }

    public void setSkipPoint(ArrayList<String> skipPoint) {
        this.skipPoint = skipPoint;
    }

    /**
     * Same by-reference behaviour as getClickTrackings applies to every list getter below.
     */
    public ArrayList<String> getEngagedViewPoint() {
        return engagedViewPoint;
    }

    public void setEngagedViewPoint(ArrayList<String> engagedViewPoint) {
        this.engagedViewPoint = engagedViewPoint;
    }

    public ArrayList<String> getCreativeViewPoint() {
        return creativeViewPoint;
    }

    public void setCreativeViewPoint(ArrayList<String> creativeViewPoint) {
        this.creativeViewPoint = creativeViewPoint;
    }

    public ArrayList<String> getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(ArrayList<String> startPoint) {
        this.startPoint = startPoint;
    }

    public ArrayList<String> getMidPoint() {
        return midPoint;
    }

    public void setMidPoint(ArrayList<String> midPoint) {
        this.midPoint = midPoint;
    }

    public ArrayList<String> getFirstQuartilePoint() {
        return firstQuartilePoint;
    }

    public void setFirstQuartilePoint(ArrayList<String> firstQuartilePoint) {
        this.firstQuartilePoint = firstQuartilePoint;
    }

    public ArrayList<String> getThirdQuartilePoint() {
        return thirdQuartilePoint;
    }

    public void setThirdQuartilePoint(ArrayList<String> thirdQuartilePoint) {
        this.thirdQuartilePoint = thirdQuartilePoint;
    }

    public ArrayList<String> getCompletePoint() {
        return completePoint;
    }

    public void setCompletePoint(ArrayList<String> completePoint) {
        this.completePoint = completePoint;
    }

    public ArrayList<String> getMutePoint() {
        return mutePoint;
    }

    public void setMutePoint(ArrayList<String> mutePoint) {
        this.mutePoint = mutePoint;
    }

    public ArrayList<String> getUnmutePoint() {
        return unmutePoint;
    }

    public void setUnmutePoint(ArrayList<String> unmutePoint) {
        this.unmutePoint = unmutePoint;
    }

    public ArrayList<String> getPausePoint() {
        return pausePoint;
    }

    public void setPausePoint(ArrayList<String> pausePoint) {
        this.pausePoint = pausePoint;
    }

    public ArrayList<String> getRewindPoint() {
        return rewindPoint;
    }

    public void setRewindPoint(ArrayList<String> rewindPoint) {
        this.rewindPoint = rewindPoint;
    }

    public ArrayList<String> getResumePoint() {
        return resumePoint;
    }

    public void setResumePoint(ArrayList<String> resumePoint) {
        this.resumePoint = resumePoint;
    }

    public ArrayList<String> getFullscreenPoint() {
        return fullscreenPoint;
    }

    public void setFullscreenPoint(ArrayList<String> fullscreenPoint) {
        this.fullscreenPoint = fullscreenPoint;
    }

    public ArrayList<String> getExpandPoint() {
        return expandPoint;
    }

    public void setExpandPoint(ArrayList<String> expandPoint) {
        this.expandPoint = expandPoint;
    }

    public ArrayList<String> getCollapsePoint() {
        return collapsePoint;
    }

    public void setCollapsePoint(ArrayList<String> collapsePoint) {
        this.collapsePoint = collapsePoint;
    }

    public ArrayList<String> getAcceptInvitationPoint() {
        return acceptInvitationPoint;
    }

    public void setAcceptInvitationPoint(ArrayList<String> acceptInvitationPoint) {
        this.acceptInvitationPoint = acceptInvitationPoint;
    }

    public ArrayList<String> getClosePoint() {
        return closePoint;
    }

    public void setClosePoint(ArrayList<String> closePoint) {
        this.closePoint = closePoint;
    }

    /**
     * The landscape create points are independent of endCardSrcLandscape; setting one does not
     * fill the other.
     */
    public ArrayList<String> getEndCardSrcLandscapeCreatePoint() {
        return endCardSrcLandscapeCreatePoint;
    }

    public void setEndCardSrcLandscapeCreatePoint(ArrayList<String> endCardSrcLandscapeCreatePoint) {
        this.endCardSrcLandscapeCreatePoint = endCardSrcLandscapeCreatePoint;
    }

    public ArrayList<String> getEndCardSrcPortraitCreatePoint() {
        return endCardSrcPortraitCreatePoint;
    }

    public void setEndCardSrcPortraitCreatePoint(ArrayList<String> endCardSrcPortraitCreatePoint) {
        this.endCardSrcPortraitCreatePoint = endCardSrcPortraitCreatePoint;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public String getEndCardSrcLandscapeTracking() {
        return endCardSrcLandscapeTracking;
    }

    public void setEndCardSrcLandscapeTracking(String endCardSrcLandscapeTracking) {
        this.endCardSrcLandscapeTracking = endCardSrcLandscapeTracking;
    }

    /**
     * A single string, unlike the create-point lists paired with the same end card.
     */
    public String getEndCardSrcPortraitTracking() {
        return endCardSrcPortraitTracking;
    }

    public void setEndCardSrcPortraitTracking(String endCardSrcPortraitTracking) {
        this.endCardSrcPortraitTracking = endCardSrcPortraitTracking;
    }

    public String getEndCardSrcLandscape() {
        return endCardSrcLandscape;
    }

    public void setEndCardSrcLandscape(String endCardSrcLandscape) {
        this.endCardSrcLandscape = endCardSrcLandscape;
    }

    public String getEndCardSrcPortrait() {
        return endCardSrcPortrait;
    }

    public void setEndCardSrcPortrait(String endCardSrcPortrait) {
        this.endCardSrcPortrait = endCardSrcPortrait;
    }

    public String getEndCardSrc() {
        return endCardSrc;
    }

    public void setEndCardSrc(String endCardSrc) {
        this.endCardSrc = endCardSrc;
    }

    /**
     * Returns the source URL unchanged even after a local cache address is set.
     */
    public String getVideoSrc() {
        return videoSrc;
    }

    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public String getLandingPageImg() {
        return landingPageImg;
    }

    public void setLandingPageImg(String landingPageImg) {
        this.landingPageImg = landingPageImg;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameIconWidth() {
        return gameIconWidth;
    }

    public void setGameIconWidth(String gameIconWidth) {
        this.gameIconWidth = gameIconWidth;
    }

    public String getGameIconHeight() {
        return gameIconHeight;
    }

    public void setGameIconHeight(String gameIconHeight) {
        this.gameIconHeight = gameIconHeight;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameGrade() {
        return gameGrade;
    }

    public void setGameGrade(String gameGrade) {
        this.gameGrade = gameGrade;
    }

    /**
     * May be null when setType was never called.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
