// Stand-in for the Unity Ads 1.x SDK, which can't be had here: after init it can always show,
// and show() plays nothing and reports a completed, unskipped view of the current zone to the
// listener, on the main looper. Only the members the app calls.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static IUnityAdsListener sListener;
    private static boolean sInitialized = false;
    private static String sZone;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        sInitialized = true;
        // Reports a fetch done with nothing fetched; the real SDK first loads ads, or calls
        // onFetchFailed.
        post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onFetchCompleted();
                }
            }
        });
    }

    public static boolean setZone(String zoneId) {
        sZone = zoneId;
        return true;
    }

    public static boolean canShow() {
        return sInitialized;
    }

    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        final String zone = sZone;
        post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onShow();
                    sListener.onVideoStarted();
                    sListener.onVideoCompleted(zone, false);
                    sListener.onHide();
                }
            }
        });
        return true;
    }

    public static void changeActivity(Activity activity) {
    }

    public static void setListener(IUnityAdsListener listener) {
        sListener = listener;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setTestMode(boolean testMode) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
