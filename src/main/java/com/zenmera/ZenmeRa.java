/*
 * Public static entry points that forward each call unchanged to the AdsManager singleton. Its
 * order rules apply here: setCustomID must come before configure. Until configure succeeds,
 * isReady returns false and showRewardVideo, onPause and onResume only log or skip.
 */
package com.zenmera;

import android.app.Activity;

import com.zenmera.Listener.AdAvailableListener;
import com.zenmera.Listener.AdListener;
import com.zenmera.Listener.AdRewardListener;
import com.zenmera.Model.ClientOptions;

import java.util.List;

public class ZenmeRa {


    /**
     * Asks the SDKs directly rather than the cached availability states.
     */
    public static boolean isReady(String zoneId) {
        return AdsManager.getInstance().isReady(zoneId);
    }

    public static void configure(Activity activity, ClientOptions options, String appId, List zoneIds) {
        AdsManager.getInstance().configure(activity, options, appId, zoneIds);
    }

    public static void addAdAvailabilityListener(AdAvailableListener adAvailabilityListener) {
        AdsManager.getInstance().addAvailabilityListener(adAvailabilityListener);
    }


    public static void setRewardListener(AdRewardListener listener) {
        AdsManager.getInstance().setRewardListener(listener);
    }

    public static void showRewardVideo(String zoneId, AdListener listener) {
        AdsManager.getInstance().showRewardVideo(zoneId, listener);
    }

    public static String getCustomID() {
        return AdsManager.getInstance().getCustomID();
    }

    public static void setCustomID(String customerId) {
        AdsManager.getInstance().setCustomID(customerId);
    }

    public static void onPause() {
        AdsManager.getInstance().pause();
    }

    public static void onResume(Activity activity) {
        AdsManager.getInstance().resume(activity);
    }

    public static void removeAdAvailabilityListener(AdAvailableListener listener) {
        AdsManager.getInstance().removeAvailabilityListener(listener);
    }

    /**
     * Builds a new ClientOptions holding the GlossomAds and AdColony option strings, ready to pass
     * to configure.
     */
    public static ClientOptions getClientOptions(String sugarClientOptions, String adColonyClientOptions) {
        return AdsManager.getInstance().createClientOptions(sugarClientOptions, adColonyClientOptions);
    }

}
