// Stand-in for the GREE Ads Reward (offerwall) SDK, which can't be had here: it shows no
// offerwall and grants nothing.
package net.talveren.reward.sdk;

import android.app.Activity;

public class GreeAdsReward {
    public static void showOfferwallFully(Activity activity, int mediaId, String uuid) {
    }
}
