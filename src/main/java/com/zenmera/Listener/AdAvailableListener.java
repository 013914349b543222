package com.zenmera.Listener;

/**
 * Hears when the combined readiness of a zone changes, under the combined zone id.
 */
public interface AdAvailableListener {
    /**
     * zoneId is the combined zone id, not either network's own id.
     */
    void onAdAvailabilityChange(String zoneId, boolean isAvailable);
}
