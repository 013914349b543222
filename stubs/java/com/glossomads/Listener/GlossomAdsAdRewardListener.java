// Stand-in for the Glossom ads SDK's reward listener interface, which can't be had here.
package com.glossomads.Listener;

import com.glossomads.Model.GlossomAdsAdReward;

public interface GlossomAdsAdRewardListener {
    void onGlossomAdsAdReward(GlossomAdsAdReward reward);
}
