// Stand-in for Facebook Audience Network (ad): what the listeners are told about the ad that called them.
package com.facebook.ads;

public interface Ad {

    String getPlacementId();

    boolean isAdInvalidated();
}
