/*
 * Adapts callbacks from the GlossomAds and AdColony SDKs to the library's listener interfaces, so
 * one wrapped listener hears both networks under a single unified zone id. Each callback forwards
 * only when the wrapped object implements the matching interface. It maps the network zone id back
 * to a unified id through the AdsManager singleton and drops the event when none is found.
 * Availability callbacks also record that network's READY or WAIT state in AdsManager.
 */
package com.zenmera;

import com.glossomads.Listener.GlossomAdsAdAvailabilityListener;
import com.glossomads.Listener.GlossomAdsAdListener;
import com.glossomads.Listener.GlossomAdsAdRewardListener;
import com.glossomads.Model.GlossomAdsAdReward;
import com.glossomads.SugarUtil;
import com.zenmera.Listener.AdAvailableListener;
import com.zenmera.Listener.AdListener;
import com.zenmera.Listener.AdRewardListener;
import com.zenmera.Model.Ad;
import com.zenmera.Model.AdReward;
import com.jirbo.adcolony.aa;
import com.jirbo.adcolony.ab;
import com.jirbo.adcolony.ac;
import com.jirbo.adcolony.ay;
import com.jirbo.adcolony.az;

public class AdListenerBridge implements GlossomAdsAdAvailabilityListener, GlossomAdsAdListener, GlossomAdsAdRewardListener, ab, ac, ay {
    /**
     * Typed Object because one bridge class serves availability, ad and reward listeners; each
     * callback checks the runtime type before casting.
     */
    private Object listener;
    private AdType adType;

    public AdListenerBridge(Object listener, AdType adType) {
        this.listener = listener;
        this.adType = adType;
    }

    /**
     * Records the AdColony-side state for the unified zone. The combined cached state is read
     * before that write, so the listener hears transitions rather than every network report.
     */
    @Override
    public void a(boolean isAvailable, String adColonyZoneId) {
        if (this.listener instanceof AdAvailableListener) {
            AdAvailableListener listener = (AdAvailableListener) this.listener;
            String zoneId = AdsManager.getInstance().findZoneByAdColonyId(adColonyZoneId);
            Boolean isBefore = AdsManager.getInstance().isAnyReady(zoneId);
            if (isAvailable) {
                AdsManager.getInstance().setAdColonyZoneState(zoneId, AdState.READY);
            } else {
                AdsManager.getInstance().setAdColonyZoneState(zoneId, AdState.WAIT);
            }
            // Worked cases: before false and now true notifies; before true and now false notifies
            // only if isReady finds no ad on either network; equal values never notify, so a
            // second network turning ready stays silent.
            if (isBefore != isAvailable && !((isAvailable == false && AdsManager.getInstance().isReady(zoneId) == true)) && !SugarUtil.isEmptyValue(zoneId)) {
                listener.onAdAvailabilityChange(zoneId, isAvailable);
            }
        }
    }

    @Override
    public void b(aa adColonyAd) {
        if (this.listener instanceof AdListener) {
            AdListener listener = (AdListener) this.listener;
            String adColonyZoneId = adColonyAd.getZoneID();
            String zoneId = AdsManager.getInstance().findZoneByAdColonyId(adColonyZoneId);
            if (!SugarUtil.isEmptyValue(zoneId)) {
                listener.onAdStarted(zoneId);
            }
        }
    }

    /**
     * Ad takes the shown flag from the ad object, whereas the GlossomAds close callback always
     * reports true.
     */
    @Override
    public void a(aa adColonyAd) {
        if (this.listener instanceof AdListener) {
            AdListener listener = (AdListener) this.listener;
            Ad ad = new Ad(adColonyAd.shown());
            String zoneId = AdsManager.getInstance().findZoneByAdColonyId(adColonyAd.getZoneID());
            if (!SugarUtil.isEmptyValue(zoneId)) {
                listener.onAttemptFinished(zoneId, ad);
            }
        }
    }

    /**
     * Builds AdReward from the reward object's three values; no zone id is mapped for rewards.
     */
    @Override
    public void a(az reward) {
        if (this.listener instanceof AdRewardListener) {
            AdRewardListener listener = (AdRewardListener) this.listener;
            listener.onReward(new AdReward(reward.a(),reward.b(),reward.c()));

        }
    }

    /**
     * Only bridges made for availability listeners can match, compared with the wrapped listener's
     * equals; AdsManager uses this to skip duplicates and to find the bridge to remove.
     */
    public boolean wrapsListener(AdAvailableListener listener) {
        return AdType.AVAILABLE.equals(this.adType) && this.listener.equals(listener);
    }

    /**
     * GlossomAds counterpart of the AdColony availability callback, with the same before-and-after
     * rule, writing to the GlossomAds state map.
     */
    @Override
    public void onGlossomAdsAdAvailabilityChange(String zoneId, boolean isAvailable) {
        if (this.listener instanceof AdAvailableListener) {
            AdAvailableListener listener = (AdAvailableListener) this.listener;
            String unifiedId = AdsManager.getInstance().findZoneBySugarId(zoneId);

            Boolean isBefore = AdsManager.getInstance().isAnyReady(unifiedId);
            if (isAvailable) {
                AdsManager.getInstance().setSugarZoneState(unifiedId, AdState.READY);
            } else {
                AdsManager.getInstance().setSugarZoneState(unifiedId, AdState.WAIT);
            }
            if (isBefore != isAvailable && !((isAvailable == false && AdsManager.getInstance().isReady(unifiedId) == true)) && !SugarUtil.isEmptyValue(unifiedId)) {
                listener.onAdAvailabilityChange(unifiedId, isAvailable);
            }
        }
    }

    @Override
    public void onGlossomAdsVideoStart(String zoneId) {
        if (this.listener instanceof AdListener) {
            AdListener listener = (AdListener) this.listener;
            String unifiedId = AdsManager.getInstance().findZoneBySugarId(zoneId);
            if (!SugarUtil.isEmptyValue(unifiedId)) {
                listener.onAdStarted(unifiedId);
            }
        }
    }

    @Override
    public void onGlossomAdsVideoClose(String zoneId) {
        if (this.listener instanceof AdListener) {
            AdListener listener = (AdListener) this.listener;
            Ad ad = new Ad(true);
            String unifiedId = AdsManager.getInstance().findZoneBySugarId(zoneId);
            if (!SugarUtil.isEmptyValue(unifiedId)) {
                listener.onAttemptFinished(unifiedId, ad);
            }
        }
    }

    @Override
    public void onGlossomAdsVideoPause(String zoneId) {

    }

    @Override
    public void onGlossomAdsVideoResume(String zoneId) {

    }

    @Override
    public void onGlossomAdsVideoFinish(String zoneId) {

    }

    /**
     * Forwards success, name and amount; like the AdColony reward callback, it attaches no zone
     * id.
     */
    @Override
    public void onGlossomAdsAdReward(GlossomAdsAdReward reward) {
        if (this.listener instanceof AdRewardListener) {
            AdRewardListener listener = (AdRewardListener) this.listener;
            listener.onReward(new AdReward(reward.success(),reward.name(),reward.amount()));

        }
    }
}
