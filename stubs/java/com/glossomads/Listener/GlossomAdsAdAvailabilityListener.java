// Stand-in for the Glossom ads SDK's availability listener interface, which can't be had here.
package com.glossomads.Listener;

public interface GlossomAdsAdAvailabilityListener {
    void onGlossomAdsAdAvailabilityChange(String zoneId, boolean isAvailable);
}
