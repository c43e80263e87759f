/*
 * Holds one video creative: title, media file and its size, duration, click and impression data,
 * named tracking event lists and companion images. Every member is a field with a getter and
 * setter, and there is no logic.
 */
package com.talvirio.sdk.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * video creative in VAST terms: media file, click-through, trackers, tracking events by name and
 * companion ads (icon and end cards)
 */
public class SDKVideoAdEntity extends KSBaseEntity {
    private String adTitle;
    private String clickThrough;
    /**
     * A single clickTracking string sits beside the clickTrackings list; nothing here keeps the
     * two in step, so a reader should check both.
     */
    private String clickTracking;
    private ArrayList<String> clickTrackings;
    /**
     * Declared as List, unlike the ArrayList tracker fields, so any List implementation can be
     * set; it is null until set.
     */
    private List<SDKVideoAdCompanionadEntity> companionads;
    /**
     * Strings, like the AdEntity fields they are copied into.
     */
    private String duration;
    /**
     * Likewise, impression is one string and imptrackers is a list, and the two are set
     * independently.
     */
    private String impression;
    private ArrayList<String> imptrackers;
    /**
     * mediaFile is held as a plain string; nothing here checks that it is a URL.
     */
    private String mediaFile;
    /**
     * Media height and width are strings, not ints, so callers must parse them; an unset or
     * non-numeric value is not caught here.
     */
    private String mediaFileHeight;
    private String mediaFileWidth;
    /**
     * Keyed by VAST event name (start, firstQuartile, midpoint, complete, close...).
     */
    private Map<String, ArrayList<String>> trackingEvents;

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public String getClickTracking() {
        return clickTracking;
    }

    public void setClickTracking(String clickTracking) {
        this.clickTracking = clickTracking;
    }

    public ArrayList<String> getClickTrackings() {
        return clickTrackings;
    }

    public void setClickTrackings(ArrayList<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    public List<SDKVideoAdCompanionadEntity> getCompanionads() {
        return companionads;
    }

    public void setCompanionads(List<SDKVideoAdCompanionadEntity> companionads) {
        this.companionads = companionads;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getMediaFileHeight() {
        return mediaFileHeight;
    }

    public void setMediaFileHeight(String mediaFileHeight) {
        this.mediaFileHeight = mediaFileHeight;
    }

    public String getMediaFileWidth() {
        return mediaFileWidth;
    }

    public void setMediaFileWidth(String mediaFileWidth) {
        this.mediaFileWidth = mediaFileWidth;
    }

    /**
     * Returns the stored map, so asking for a missing event name gives null from get rather than
     * an empty list.
     */
    public Map<String, ArrayList<String>> getTrackingEvents() {
        return trackingEvents;
    }

    public void setTrackingEvents(Map<String, ArrayList<String>> trackingEvents) {
        this.trackingEvents = trackingEvents;
    }
}
