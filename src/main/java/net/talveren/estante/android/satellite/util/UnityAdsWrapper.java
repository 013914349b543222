/*
 * A process-wide singleton that registers itself with the Unity Ads SDK as its listener and
 * forwards each callback to one stored app listener. A static flag is set by init, then kept in
 * line with fetch results: onFetchCompleted sets it and onFetchFailed clears it. canShow checks
 * this flag before it selects a zone in the SDK.
 */
package net.talveren.estante.android.satellite.util;

import android.app.Activity;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityAdsWrapper implements IUnityAdsListener {
    /**
     * Static, so every caller shares one value. It reads true as soon as init returns, before any
     * fetch result arrives.
     */
    private static boolean sIsInit = false;

    /**
     * Only one listener is kept. Both init and setListener replace it, and null stops forwarding.
     */
    private static IUnityAdsListener sListener = null;

    /**
     * The holder class creates the instance on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final UnityAdsWrapper sInstance = new UnityAdsWrapper();
    }

    public static UnityAdsWrapper getInstance() {
        return SingletonHolder.sInstance;
    }

    private UnityAdsWrapper() {
    }

    public boolean isInit() {
        return sIsInit;
    }

    public void init(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        // The wrapper, not the caller's listener, goes to the SDK, so fetch events can update
        // sIsInit.
        UnityAds.init(activity, gameId, this);
        sIsInit = true;
    }

    public boolean canShow(String videoType) {
        // Short-circuits in order. For example, before init, setZone is never called, and canShow
        // is only asked if setZone succeeded.
        return (sIsInit && UnityAds.setZone(videoType) && UnityAds.canShow());
    }

    public void changeActivity(Activity activity) {
        UnityAds.changeActivity(activity);
    }

    public void setListener(IUnityAdsListener listener) {
        // Events keep passing through this wrapper, as after init, so sIsInit stays up to date.
        sListener = listener;
        UnityAds.setListener(this);
    }

    public boolean show() {
        return UnityAds.show();
    }

    public void setDebugMode(boolean debugMode) {
        UnityAds.setDebugMode(debugMode);
    }

    public void setTestMode(boolean testMode) {
        UnityAds.setTestMode(testMode);
    }

    @Override
    public void onHide() {
        if (sListener != null) {
            sListener.onHide();
        }
    }

    @Override
    public void onShow() {
        if (sListener != null) {
            sListener.onShow();
        }
    }

    @Override
    public void onVideoStarted() {
        if (sListener != null) {
            sListener.onVideoStarted();
        }
    }

    @Override
    public void onVideoCompleted(String itemKey, boolean skipped) {
        if (sListener != null) {
            sListener.onVideoCompleted(itemKey, skipped);
        }
    }

    @Override
    public void onFetchCompleted() {
        sIsInit = true;
        if (sListener != null) {
            sListener.onFetchCompleted();
        }
    }

    @Override
    public void onFetchFailed() {
        // A failed fetch makes canShow return false until a later onFetchCompleted.
        sIsInit = false;
        if (sListener != null) {
            sListener.onFetchFailed();
        }
    }
}
