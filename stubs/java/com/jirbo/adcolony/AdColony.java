// Stand-in for the AdColony 2.x SDK's entry point, which can't be had here: it takes the
// configuration and the listeners but never has an ad, so no zone is ever ready and no listener is
// ever called. Only the members com.zenmera calls; the SDK's own short names (aa, ab, ...) are kept.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
    private static String sCustomId = "";

    public static void configure(Activity activity, String clientOptions, String appId, String[] zoneIds) {
    }

    public static void addAdAvailabilityListener(ab listener) {
    }

    public static void removeAdAvailabilityListener(ab listener) {
    }

    public static void addV4VCListener(ay listener) {
    }

    public static void removeV4VCListener(ay listener) {
    }

    public static boolean isZoneV4VC(String zoneId) {
        return false;
    }

    public static String getCustomID() {
        return sCustomId;
    }

    public static void setCustomID(String customId) {
        sCustomId = customId;
    }
}
