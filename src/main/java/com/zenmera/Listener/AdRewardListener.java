package com.zenmera.Listener;

import com.zenmera.Model.AdReward;

/**
 * Hears rewards granted by either network.
 */
public interface AdRewardListener {
    /**
     * A reward with success false still arrives here, as reported.
     */
    void onReward(AdReward reward);
}
