package com.zenmera.Listener;

import com.zenmera.Model.Ad;

/**
 * Hears one showRewardVideo attempt, under the combined zone id.
 */
public interface AdListener {
    void onAdStarted(String zoneId);

    /**
     * ad.shown() is false when this attempt displayed no ad.
     */
    void onAttemptFinished(String zoneId, Ad ad);
}
