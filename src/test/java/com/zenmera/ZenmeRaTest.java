/*
 * Robolectric tests for the ZenmeRa facade and its AdsManager, covering combined two-part zone
 * ids, which configure calls take effect, availability reporting, listener registration, and the
 * bridging of rewards and attempts. Before each test, reflection resets the manager's static
 * instance, configured flag and zone list, so no test sees another's configuration. Results are
 * read from the lists that listeners fill and from ShadowLog.
 */
package com.zenmera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.glossomads.Model.GlossomAdsAdReward;
import com.jirbo.adcolony.az;
import com.jirbo.adcolony.ba;
import com.zenmera.Listener.AdAvailableListener;
import com.zenmera.Listener.AdListener;
import com.zenmera.Listener.AdRewardListener;
import com.zenmera.Model.Ad;
import com.zenmera.Model.AdReward;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The mediation rules: combined "sugar-adcolony" ids, configure checks, readiness, bridging. */
@RunWith(RobolectricTestRunner.class)
public class ZenmeRaTest {

    /**
     * An app id in the same hyphen-joined two-part form as the zone ids.
     */
    private static final String APP_ID = "sugarApp-colonyApp";

    private final List<String> events = new ArrayList<>();

    private final AdAvailableListener availability = new AdAvailableListener() {
        @Override
        public void onAdAvailabilityChange(String zoneId, boolean isAvailable) {
            // Records each report as "zoneId=isAvailable", so ids and order can be checked as one
            // list.
            events.add(zoneId + "=" + isAvailable);
        }
    };

    @Before
    public void resetSingleton() throws Exception {
        // The manager and its zone list are process-wide; each test starts unconfigured.
        setStatic("instance", null);
        setStatic("configured", false);
        setStatic("zoneIds", new ArrayList());
    }

    private static void setStatic(String name, Object value) throws Exception {
        // getDeclaredField with setAccessible reaches the private statics; if a field is renamed,
        // every test fails in the @Before with NoSuchFieldException.
        Field field = AdsManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void configure(String appId, String... zoneIds) {
        // Configures with a null context and empty client options, so only the app id and zone ids
        // vary between calls.
        ZenmeRa.configure(null, ZenmeRa.getClientOptions("", ""), appId, Arrays.asList(zoneIds));
    }

    @Test
    public void configureRefusesBadIdsAndLocksTheCustomIdOnceDone() {
        // Before any configure call, showing a video is expected to log the configure hint, not
        // the generic show error.
        ZenmeRa.showRewardVideo("s1-a1", null);
        assertTrue(logged("please call showRewardVideo after configure"));
        assertFalse(logged("show reward video error"));

        // The custom id may only change while unconfigured, which tells whether configure took.
        configure("YOUR_GLOSSOM_APP_ID", "s1-a1");
        // u1 sticks, so configure with this app id left the manager unconfigured.
        ZenmeRa.setCustomID("u1");
        assertEquals("u1", ZenmeRa.getCustomID());

        // Neither zone list may take effect, since the custom id still changes to u2 afterwards.
        // The first list has two zones sharing the second part, and the second has a three-part
        // id.
        configure(APP_ID, "s1-a1", "s2-a1");
        configure(APP_ID, "s1-a1-x");
        ZenmeRa.setCustomID("u2");
        assertEquals("u2", ZenmeRa.getCustomID());

        // This call configures the manager, after which setCustomID is ignored and u2 remains.
        configure(APP_ID, "s1-a1");
        ZenmeRa.setCustomID("u3");
        assertEquals("u2", ZenmeRa.getCustomID());
    }

    @Test
    public void availabilityIsReportedUnderTheCombinedIdOnlyWhenItFlips() {
        configure(APP_ID, "s1-a1", "s2-a2");
        ZenmeRa.addAdAvailabilityListener(availability);
        // The first registered listener is the bridge wrapping the app's availability listener.
        AdListenerBridge bridge = (AdListenerBridge) AdsManager.getInstance().listeners.get(0);

        // Three calls are made, but only two events are expected, s2-a2=true and then s1-a1=true,
        // each under its combined id.
        bridge.a(true, "a2");
        bridge.onGlossomAdsAdAvailabilityChange("s2", true);
        bridge.onGlossomAdsAdAvailabilityChange("s1", true);

        assertEquals(Arrays.asList("s2-a2=true", "s1-a1=true"), events);
        // isAnyReady on the combined id is expected to be true here, and false after the two false
        // calls below.
        assertTrue(AdsManager.getInstance().isAnyReady("s2-a2"));
        bridge.a(false, "a2");
        bridge.onGlossomAdsAdAvailabilityChange("s2", false);
        assertFalse(AdsManager.getInstance().isAnyReady("s2-a2"));
    }

    @Test
    public void aListenerIsRegisteredOnceAndRemovedAgain() {
        // Adding the same listener twice keeps one entry, and a single remove empties the list.
        ZenmeRa.addAdAvailabilityListener(availability);
        ZenmeRa.addAdAvailabilityListener(availability);
        assertEquals(1, AdsManager.getInstance().listeners.size());

        ZenmeRa.removeAdAvailabilityListener(availability);
        assertEquals(0, AdsManager.getInstance().listeners.size());
    }

    @Test
    public void rewardsAndAttemptsReachTheAppListeners() {
        configure(APP_ID, "s1-a1");
        final List<String> calls = new ArrayList<>();
        ZenmeRa.setRewardListener(new AdRewardListener() {
            @Override
            public void onReward(AdReward reward) {
                calls.add("reward");
            }
        });
        AdListenerBridge rewards = AdsManager.getInstance().rewardListener;
        // Both reward calls are expected to reach onReward, which gives two "reward" entries.
        rewards.onGlossomAdsAdReward(new GlossomAdsAdReward(true, "coin", 10));
        rewards.a(new az(true, "coin", 10));

        // A bridge built directly for AdType.AD with its own AdListener, separate from the one the
        // manager holds.
        AdListenerBridge attempt = new AdListenerBridge(new AdListener() {
            @Override
            public void onAdStarted(String zoneId) {
                calls.add("started " + zoneId);
            }

            @Override
            public void onAttemptFinished(String zoneId, Ad ad) {
                calls.add("finished " + zoneId + " shown=" + ad.shown());
            }
        }, AdType.AD);
        // The three calls are expected to give, in order, started s1-a1, finished with
        // shown=false, and finished with shown=true; zone names use the combined id configured
        // above.
        attempt.b(new ba("a1"));
        attempt.a(new ba("a1"));
        attempt.onGlossomAdsVideoClose("s1");

        assertEquals(Arrays.asList("reward", "reward", "started s1-a1", "finished s1-a1 shown=false",
                "finished s1-a1 shown=true"), calls);
    }

    private static boolean logged(String text) {
        // True if any log line under the ZenmeRa tag contains the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZenmeRa")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
