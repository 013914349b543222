// Stand-in for the Glossom ("Sugar") ads SDK's entry point, which can't be had here: it takes the
// configuration and the listeners but never has an ad, so every zone stays not ready and no
// listener is ever called. Only the members com.zenmera calls.
package com.glossomads;

import android.app.Activity;

import com.glossomads.Listener.GlossomAdsAdAvailabilityListener;
import com.glossomads.Listener.GlossomAdsAdListener;
import com.glossomads.Listener.GlossomAdsAdRewardListener;
import com.glossomads.Logger.SugarLogger;

public class GlossomAds {
    private static String sCustomId = "";

    public static void configure(Activity activity, String clientOptions, String appId, String[] zoneIds) {
        SugarLogger.i("GlossomAds", "stand-in configured, no ads will be served");
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause() {
    }

    public static void addAdAvailabilityListener(GlossomAdsAdAvailabilityListener listener) {
    }

    public static void removeAdAvailabilityListener(GlossomAdsAdAvailabilityListener listener) {
    }

    public static void setSugarAdRewardListener(GlossomAdsAdRewardListener listener) {
    }

    public static boolean isReady(String zoneId) {
        return false;
    }

    public static boolean isReadyForReward(String zoneId) {
        return isReady(zoneId);
    }

    public static void showRewardVideo(String zoneId, GlossomAdsAdListener listener) {
    }

    public static String getCustomID() {
        return sCustomId;
    }

    public static void setCustomID(String customId) {
        sCustomId = customId;
    }
}
