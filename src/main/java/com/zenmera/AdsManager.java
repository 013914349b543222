/*
 * Singleton that drives two ad networks behind one API, where a unified zone id has the form
 * sugarId-adColonyId and is split into the id each SDK receives. configure validates the app id
 * and zone list, keeps the unified ids in a static list, then configures GlossomAds and AdColony.
 * Until that succeeds, the static configured flag makes isReady return false and makes
 * showRewardVideo, pause and resume skip their SDK calls. Listener bridges registered here write
 * availability into two per-network state maps that isAnyReady reads. They map network ids back to
 * unified ids through the stored list. Showing and readiness try GlossomAds first and fall back to
 * AdColony.
 */
package com.zenmera;

import android.app.Activity;

import com.glossomads.GlossomAds;
import com.glossomads.Logger.SugarDebugLogger;
import com.glossomads.Logger.SugarLogger;
import com.glossomads.SugarUtil;
import com.zenmera.Listener.AdAvailableListener;
import com.zenmera.Listener.AdListener;
import com.zenmera.Listener.AdRewardListener;
import com.zenmera.Model.ClientOptions;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.ba;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdsManager {

    private static AdsManager instance = null;

    //状態をもつ
    private static List zoneIds = new ArrayList();
    /**
     * Static, so it outlives any instance; setCustomID is accepted only while it is still false.
     */
    private static Boolean configured = false;
    /**
     * The reward bridge currently registered with both SDKs, replaced on every setRewardListener
     * call.
     */
    AdListenerBridge rewardListener;
    /**
     * Availability bridges kept so a listener can later be unregistered with the same bridge
     * object the SDKs hold.
     */
    List listeners = new ArrayList();
    /**
     * Unified zone id to the AdState last reported by AdColony availability callbacks; a zone with
     * no entry counts as not ready.
     */
    private ConcurrentHashMap adColonyZoneStates = new ConcurrentHashMap();
    private ConcurrentHashMap sugarZoneStates = new ConcurrentHashMap();

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Only GlossomAds is told, and only after configure.
     */
    public void resume(Activity activity) {
        if (configured) {
            GlossomAds.onResume(activity);
        }
    }

    /**
     * Each check logs and returns before either SDK is configured, leaving configured false so a
     * later call can retry. The checks run in this order: app id shape, single call, a zone count
     * of 1 to 99, then each zone id. Example: ["a-1","b-1"] pass the shape checks, but the second
     * repeats AdColony id 1, so nothing is configured.
     */
    public void configure(Activity activity, ClientOptions options, String appId, List zoneIds) {
        if (!isValidAppId(appId)) {
            logError("configure error (reason = invalid appid:" + appId +")");
            return;
        }

        if (configured != false) {
            logError("configure error (reason = configure should be called just once)");
            return;
        }
        // Entries left by an earlier rejected call are dropped before this call adds its own.
        this.zoneIds.clear();

        if (zoneIds.size() > 99) {
            logError("configure error (reason = too many zones)");
            return;
        }

        if (zoneIds.size() == 0) {
            logError("configure error (reason = zoneid is null)");
            return;
        }

        List sugarSideList = new ArrayList();
        List adColonySideList = new ArrayList();

        // Parallel arrays indexed by i, so sugarIds[i] and adColonyIds[i] come from the same
        // unified zone.
        String[] sugarIds = new String[zoneIds.size()];
        String[] adColonyIds = new String[zoneIds.size()];

        Boolean hasAdColonyDupli = false;
        Boolean hasSugarDupli = false;


        //zone check
        int i = 0;
        if (zoneIds.size() > 0) {
            for (String zoneId : (List<String>) zoneIds) {
                if (SugarUtil.isEmptyValue(zoneId)) {
                    logError("configure error (reason = zoneIds include null)");
                    return;
                }

                // Requires exactly one dash with text on both sides, so "a-b-c" is rejected and
                // the split helpers below always see two halves.
                if (!isValidZoneId(zoneId)) {
                    logError("configure error (reason = invalid zoneid:" + zoneId + ")");
                    return;
                }

                // Added before the per-network parts are checked, so an early return can leave
                // partial entries in the static list until the next configure clears it.
                this.zoneIds.add(zoneId);

                String sugarId = getSugarZoneId(zoneId);
                String adColonyId = getAdColonyZoneId(zoneId);

                // A half spelled "null" makes its getter return null, so "null-123" passes
                // isValidZoneId but is rejected here.
                if (SugarUtil.isEmptyValue(adColonyId)) {
                    logError("configure error (reason = adcolony zoneId is null)");
                    return;
                }
                if (SugarUtil.isEmptyValue(sugarId)) {
                    logError("configure error (reason = sugar zoneId is null)");
                    return;
                }

                sugarIds[i] = sugarId;
                adColonyIds[i] = adColonyId;
                i++;

                // A duplicate breaks the loop instead of returning; the two flags then keep the
                // block below from configuring either SDK.
                if (adColonySideList.contains(adColonyId)) {
                    hasAdColonyDupli = true;
                    logError("configure error (reason = adcolony zoneId is duplicate)");
                    break;
                }
                if (sugarSideList.contains(sugarId)) {
                    hasSugarDupli = true;
                    logError("configure error (reason = sugar zoneId is duplicate)");
                    break;
                }

                sugarSideList.add(getSugarZoneId(zoneId));
                adColonySideList.add(getAdColonyZoneId(zoneId));
            }

        }


        if (!hasAdColonyDupli && !hasSugarDupli) {

            // App ids split like zone ids: "s1-a1" gives GlossomAds "s1" and AdColony "a1".
            String adColonyAppId = getAdColonyAppId(appId);
            if (SugarUtil.isEmptyValue(adColonyAppId)) {
                logError("configure error (reason = adcolony appId is null)");
                return;
            }
            String sugarAppId = getSugarAppId(appId);
            if (SugarUtil.isEmptyValue(sugarAppId)) {
                logError("configure error (reason = sugar appId is null)");
                return;
            }


            // A null options value fails instanceof and reaches the second branch, so both SDKs
            // get an empty options string.
            if (options instanceof ClientOptions) {
                GlossomAds.configure(activity, options.getSugarClientOptions(), getSugarAppId(appId), sugarIds);
                AdColony.configure(activity, options.getAdcolonyClientOptions(), getAdColonyAppId(appId), adColonyIds);
            } else if(options == null) {
                GlossomAds.configure(activity, "", getSugarAppId(appId), sugarIds);
                AdColony.configure(activity, "", getAdColonyAppId(appId), adColonyIds);
            } else {
                logError("client options is incorrect");
                GlossomAds.configure(activity, "", getSugarAppId(appId), sugarIds);
                AdColony.configure(activity, "", getAdColonyAppId(appId), adColonyIds);
            }
            logInfo("ZenmeRa library version: 1.0.0\nconfigure ( zoneids = " + zoneIds.toString() + " )");
            // Set only after both SDKs were configured. resume, pause and isReady depend on it.
            configured = true;


        }
    }

    /**
     * Registers at most one bridge per listener, matched with equals. The same bridge goes to both
     * SDKs so either network's availability reaches the listener.
     */
    public void addAvailabilityListener(AdAvailableListener adAvailabilityListener) {

        Boolean alreadyAdded = false;
        for (AdListenerBridge bridge : (List<AdListenerBridge>) listeners) {
            if (bridge.wrapsListener(adAvailabilityListener)) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            AdListenerBridge bridge = new AdListenerBridge(adAvailabilityListener, AdType.AVAILABLE);
            listeners.add(bridge);
            GlossomAds.addAdAvailabilityListener(bridge);
            AdColony.addAdAvailabilityListener(bridge);
        }
    }

    /**
     * The previous bridge is taken off AdColony before a new one is added, and GlossomAds is given
     * the new bridge through its setter. A null listener clears the GlossomAds side and the stored
     * bridge.
     */
    public void setRewardListener(AdRewardListener listener) {
        if (this.rewardListener != null) {
            AdColony.removeV4VCListener(getInstance().rewardListener);
        }
        if (listener != null) {
            AdListenerBridge bridge = new AdListenerBridge(listener, AdType.REWORD);
            AdColony.addV4VCListener(bridge);
            GlossomAds.setSugarAdRewardListener(bridge);
            rewardListener = bridge;
        } else {
            GlossomAds.setSugarAdRewardListener(null);
            rewardListener = null;
        }
    }

    /**
     * A new bridge per call sends this show's start and finish events to the given listener.
     * GlossomAds is used when its half is present and ready for reward. Otherwise the AdColony
     * half is shown, as a V4VC ad when AdColony marks the zone V4VC, else through ba. Any
     * not-ready path logs a warning and shows nothing.
     */
    public void showRewardVideo(String zoneId, AdListener listener) {
        if (!configured) {
            logError("please call showRewardVideo after configure");
            return;
        }

        // check ready

        String adColonyZoneId = getAdColonyZoneId(zoneId);
        String sugarZoneId = getSugarZoneId(zoneId);

        AdListenerBridge bridge = new AdListenerBridge(listener, AdType.AD);

        if (!SugarUtil.isEmptyValue(sugarZoneId) && GlossomAds.isReadyForReward(sugarZoneId)) {
            GlossomAds.showRewardVideo(sugarZoneId, bridge);
        } else if (!SugarUtil.isEmptyValue(adColonyZoneId)) {
            if (AdColony.isZoneV4VC(adColonyZoneId)) {
                if (new AdColonyV4VCAd(adColonyZoneId).isReady()) {
                    AdColonyV4VCAd video = new AdColonyV4VCAd(adColonyZoneId).withListener(bridge);
                    video.show();
                } else {
                    warn("show reward video error (zoneid = " + zoneId + ", impid = [], reason = Ads are not ready for zone)", "show reward video error (zoneid = " + zoneId + ", reason = Ads are not ready for zone)");
                }
            } else {
                if (new ba(adColonyZoneId).isReady()) {
                    ba video = new ba(adColonyZoneId).a(bridge);
                    video.d();
                } else {
                    warn("show reward video error (zoneid = " + zoneId + ", impid = [], reason = Ads are not ready for zone)", "show reward video error (zoneid = " + zoneId + ", reason = Ads are not ready for zone)");
                }
            }
        } else {
            warn("show reward video error (zoneid = " + zoneId + ", impid = [], reason = Ads are not ready for zone)", "show reward video error (zoneid = " + zoneId + ", reason = Ads are not ready for zone)");
        }
    }

    /**
     * Empty ids are skipped, so no state is stored for a GlossomAds zone that had no unified id.
     */
    public void setSugarZoneState(String zoneId, AdState state) {
        if (!SugarUtil.isEmptyValue(zoneId)) {
            sugarZoneStates.put(zoneId, state);
        }
    }

    /**
     * Returns the id only when both SDKs report the same one, otherwise an empty string.
     */
    public String getCustomID() {
        String adColonyCustomId = AdColony.getCustomID();
        String sugarCustomId = GlossomAds.getCustomID();

        if (!adColonyCustomId.equals(sugarCustomId)) {
            return "";
        } else {
            return sugarCustomId;
        }
    }

    /**
     * Accepted only while configured is false, and an empty id is logged and ignored. The id is
     * set on both SDKs so getCustomID finds them equal.
     */
    public void setCustomID(String customerId) {
        if (configured) {

            logError("please call setCustomID before configure");
            return;
        }
        if(SugarUtil.isEmptyValue(customerId)) {
            logError("customId is null");
            return;
        }
        AdColony.setCustomID(customerId);
        GlossomAds.setCustomID(customerId);
    }

    public void pause() {
        if (configured) {
            GlossomAds.onPause();
        }
    }

    /**
     * Removes the first matching availability bridge from both SDKs and from the list; an unknown
     * listener changes nothing.
     */
    public void removeAvailabilityListener(AdAvailableListener listener) {
        AdListenerBridge bridge = null;
        for (AdListenerBridge b : (List<AdListenerBridge>) listeners) {
            if (b.wrapsListener(listener)) {
                bridge = b;
                break;
            }
        }
        if (bridge != null) {
            GlossomAds.removeAdAvailabilityListener(bridge);
            AdColony.removeAdAvailabilityListener(bridge);
            listeners.remove(bridge);
        }
    }

    public ClientOptions createClientOptions(String sugarClientOptions,String adColonyClientOptions) {
        return new ClientOptions(sugarClientOptions, adColonyClientOptions);
    }

    /**
     * Returns the text after the first dash; with limit 2, "s-a-b" gives "a-b". No dash, or the
     * text "null", gives null.
     */
    public String getAdColonyAppId(String appId) {
        String[] parts = appId.split("-", 2);
        if ((parts.length != 2) || (parts[1].equals("null"))) {
            return null;
        } else {
            return parts[1];
        }
    }

    /**
     * Same rule for unified zone ids: "abc-123" gives "123".
     */
    public String getAdColonyZoneId(String zoneId) {
        String[] parts = zoneId.split("-", 2);
        if ((parts.length != 2) || (parts[1].equals("null"))) {
            return null;
        } else {
            return parts[1];
        }
    }

    /**
     * Returns the text before the first dash, or null when there is no dash or that part is
     * "null".
     */
    public String getSugarAppId(String appId) {
        String[] parts = appId.split("-", 2);
        if ((parts.length != 2) || (parts[0].equals("null"))) {
            return null;
        } else {
            return parts[0];
        }
    }

    public String getSugarZoneId(String zoneId) {
        String[] parts = zoneId.split("-", 2);
        if ((parts.length != 2) || (parts[0].equals("null"))) {
            return null;
        } else {
            return parts[0];
        }
    }

    /**
     * Limit 0 drops trailing empty strings, so "s-" splits to one part and fails, as does "s-a-b"
     * with three parts.
     */
    public boolean isValidAppId(String appId) {
        boolean result;
        String[] parts = appId.split("-", 0);
        if (parts.length != 2 || SugarUtil.isEmptyValue(parts[0]) || SugarUtil.isEmptyValue(parts[1])) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same check as isValidAppId, applied by configure to each unified zone id.
     */
    public boolean isValidZoneId(String zoneId) {
        boolean result;
        String[] parts = zoneId.split("-", 0);
        if ((parts.length != 2) || (SugarUtil.isEmptyValue(parts[0])) || (SugarUtil.isEmptyValue(parts[1]))) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public void setAdColonyZoneState(String zoneId, AdState state) {
        adColonyZoneStates.put(zoneId, state);
    }

    /**
     * Reads only the cached per-network states written by the bridges, not the SDKs, so it
     * reflects the last reported availability.
     */
    public boolean isAnyReady(String zoneId) {
        Boolean result = false;
        if (isSugarReady(zoneId) || isAdColonyReady(zoneId)) {
            result = true;
        }else if (isSugarReady(zoneId) || isAdColonyReady(zoneId)) {
            result = true;
        }
        return result;
    }

    /**
     * True only when an entry exists and holds READY; a WAIT or absent entry gives false.
     */
    public boolean isAdColonyReady(String zoneId) {
        Boolean result = false;
        if (!adColonyZoneStates.isEmpty() && (adColonyZoneStates.get(zoneId) != null) && (adColonyZoneStates.get(zoneId) == AdState.READY)) {
            result = true;
        }
        return result;
    }


    public boolean isSugarReady(String zoneId) {
        Boolean result = false;
        if (!sugarZoneStates.isEmpty() && (sugarZoneStates.get(zoneId) != null) && (sugarZoneStates.get(zoneId) == AdState.READY)) {
            result = true;
        }
        return result;
    }

    /**
     * Same GlossomAds-then-AdColony order as showRewardVideo, but the GlossomAds side is checked
     * with isReady instead of isReadyForReward. Before configure it returns false.
     */
    public boolean isReady(String zoneId) {
        Boolean isReady = false;
        if (configured) {
            String adColonyZoneId = getAdColonyZoneId(zoneId);
            String sugarZoneId = getSugarZoneId(zoneId);
            if (!SugarUtil.isEmptyValue(sugarZoneId) && GlossomAds.isReady(sugarZoneId)) {
                isReady = true;
            } else if (!SugarUtil.isEmptyValue(adColonyZoneId)) {
                if (AdColony.isZoneV4VC(adColonyZoneId)) {
                    if (new AdColonyV4VCAd(adColonyZoneId).isReady()) {
                        isReady = true;
                    }
                } else {
                    if (new ba(adColonyZoneId).isReady()) {
                        isReady = true;
                    }
                }
            }
        }
        return isReady;
    }

    /**
     * Linear search of the stored unified ids, returning the first whose GlossomAds half equals
     * the given id. An empty id or no match gives null, and the AdColony lookup below works the
     * same way on the other half.
     */
    public String findZoneBySugarId(String sugarZoneId) {
        if ((SugarUtil.isEmptyValue(sugarZoneId)) == false) {
            for (String s : (List<String>) zoneIds
                    ) {
                String value = getSugarZoneId(s);
                if (value.equals(sugarZoneId)) {
                    return s;
                }
            }
        }
        return null;
    }

    public String findZoneByAdColonyId(String adColonyZoneId) {
        if ((SugarUtil.isEmptyValue(adColonyZoneId)) == false) {
            for (String s : (List<String>) zoneIds
                    ) {
                String value = getAdColonyZoneId(s);
                if (value.equals(adColonyZoneId)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * The first message, which carries the empty impid field, goes to the debug logger and the
     * second to the regular logger.
     */
    public void warn(String sugarMessage, String adcolonyMessage) {
        logDebugWarning(sugarMessage);
        logWarning(adcolonyMessage);
    }
    /**
     * Every log line uses the tag ZenmeRa.
     */
    public void logInfo(String message) {
        SugarLogger.i("ZenmeRa",message);
    }
    public void logError(String message) {
        SugarLogger.e("ZenmeRa",message);
    }
    public void logDebugWarning(String message) {
        SugarDebugLogger.w("ZenmeRa",message);
    }
    public void logWarning(String message) {
        SugarLogger.w("ZenmeRa",message);
    }


}
