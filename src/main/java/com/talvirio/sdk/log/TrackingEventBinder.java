/*
 * Copies the tracker URL lists of a video ad entity onto an AdEntity, one setter per event name.
 * Every key in the entity's tracking-event map is matched against a fixed set of names. A matching
 * key passes its list to the setter for that event. Keys outside the set are ignored. Events
 * missing from the map leave the AdEntity's value for that event untouched.
 */
package com.talvirio.sdk.log;

import com.talvirio.sdk.ads.entity.AdEntity;
import com.talvirio.sdk.entity.SDKVideoAdEntity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class TrackingEventBinder {
    /**
     * The entity must return a non-null map from getTrackingEvents, because keySet is called on it
     * with no check.
     */
    public static void bindTrackingEvents(AdEntity adEntity, SDKVideoAdEntity entity) {
        Map<String, ArrayList<String>> trackerEvents = entity.getTrackingEvents();
        Set<String> keys = trackerEvents.keySet();
        for (String key : keys) {
            // A string switch compares keys exactly, so "Start" or "start " goes to default and is
            // dropped, while "start" sets the start point.
            switch (key) {
                case "creativeView":
                    adEntity.setCreativeViewPoint(trackerEvents.get(key));
                    break;
                case "start":
                    adEntity.setStartPoint(trackerEvents.get(key));
                    break;
                case "firstQuartile":
                    adEntity.setFirstQuartilePoint(trackerEvents.get(key));
                    break;
                case "midpoint":
                    adEntity.setMidPoint(trackerEvents.get(key));
                    break;
                case "thirdQuartile":
                    adEntity.setThirdQuartilePoint(trackerEvents.get(key));
                    break;
                case "complete":
                    adEntity.setCompletePoint(trackerEvents.get(key));
                    break;


                case "mute":
                    adEntity.setMutePoint(trackerEvents.get(key));
                    break;
                case "unmute":
                    adEntity.setUnmutePoint(trackerEvents.get(key));
                    break;
                case "pause":
                    adEntity.setPausePoint(trackerEvents.get(key));
                    break;

                case "rewind":
                    adEntity.setRewindPoint(trackerEvents.get(key));
                    break;
                case "resume":
                    adEntity.setResumePoint(trackerEvents.get(key));
                    break;
                case "fullscreen":
                    adEntity.setFullscreenPoint(trackerEvents.get(key));
                    break;
                case "engagedView":
                    adEntity.setEngagedViewPoint(trackerEvents.get(key));
                    break;
                case "expand":
                    adEntity.setExpandPoint(trackerEvents.get(key));
                    break;
                case "collapse":
                    adEntity.setCollapsePoint(trackerEvents.get(key));
                    break;
                case "acceptInvitation":
                    adEntity.setAcceptInvitationPoint(trackerEvents.get(key));
                    break;
                case "close":
                    adEntity.setClosePoint(trackerEvents.get(key));
                    break;
                case "skip":
                    adEntity.setSkipPoint(trackerEvents.get(key));
                    break;
                // An unlisted event name such as "progress" is skipped silently, and no setter
                // runs for it.
                default:
                    break;
            }
        }
    }


}
