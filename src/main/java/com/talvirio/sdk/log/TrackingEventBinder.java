package com.talvirio.sdk.log;

import com.talvirio.sdk.ads.entity.AdEntity;
import com.talvirio.sdk.entity.SDKVideoAdEntity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Copies each tracking-event URL list from a video response onto the matching point of the ad
 * entity.
 */
public class TrackingEventBinder {
    /**
     * The keys are VAST tracking event names and match case-sensitively. Unknown keys are ignored.
     * The entity's event map must not be null. Events missing from the map leave their points as
     * they were.
     */
    public static void bindTrackingEvents(AdEntity adSources, SDKVideoAdEntity entity) {
        Map<String, ArrayList<String>> trackerEvents = entity.getTrackingEvents();
        Set<String> keys = trackerEvents.keySet();
        for (String key : keys) {
            switch (key) {
                case "creativeView":
                    adSources.setCreativeViewPoint(trackerEvents.get(key));
                    break;
                case "start":
                    adSources.setStartPoint(trackerEvents.get(key));
                    break;
                case "firstQuartile":
                    adSources.setFirstQuartilePoint(trackerEvents.get(key));
                    break;
                case "midpoint":
                    adSources.setMidPoint(trackerEvents.get(key));
                    break;
                case "thirdQuartile":
                    adSources.setThirdQuartilePoint(trackerEvents.get(key));
                    break;
                case "complete":
                    adSources.setCompletePoint(trackerEvents.get(key));
                    break;


                case "mute":
                    adSources.setMutePoint(trackerEvents.get(key));
                    break;
                case "unmute":
                    adSources.setUnmutePoint(trackerEvents.get(key));
                    break;
                case "pause":
                    adSources.setPausePoint(trackerEvents.get(key));
                    break;

                case "rewind":
                    adSources.setRewindPoint(trackerEvents.get(key));
                    break;
                case "resume":
                    adSources.setResumePoint(trackerEvents.get(key));
                    break;
                case "fullscreen":
                    adSources.setFullscreenPoint(trackerEvents.get(key));
                    break;
                case "engagedView":
                    adSources.setEngagedViewPoint(trackerEvents.get(key));
                    break;
                case "expand":
                    adSources.setExpandPoint(trackerEvents.get(key));
                    break;
                case "collapse":
                    adSources.setCollapsePoint(trackerEvents.get(key));
                    break;
                case "acceptInvitation":
                    adSources.setAcceptInvitationPoint(trackerEvents.get(key));
                    break;
                case "close":
                    adSources.setClosePoint(trackerEvents.get(key));
                    break;
                case "skip":
                    adSources.setSkipPoint(trackerEvents.get(key));
                    break;
                default:
                    break;
            }
        }
    }


}
