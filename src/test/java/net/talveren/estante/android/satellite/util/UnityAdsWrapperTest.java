package net.talveren.estante.android.satellite.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.ads.android.IUnityAdsListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video-ad route the points job falls back to: init, canShow, show, reward callback. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsWrapperTest {

    private final List<String> calls = new ArrayList<>();

    @Before
    public void resetStatics() throws Exception {
        for (String name : new String[] {"sIsInit", "sListener"}) {
            Field field = UnityAdsWrapper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("sIsInit") ? (Object) false : null);
        }
    }

    @Test
    public void aShownVideoReportsACompletedUnskippedViewToTheAppListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityAdsWrapper wrapper = UnityAdsWrapper.getInstance();
        assertFalse(wrapper.canShow("rewardedVideo"));

        wrapper.init(activity, "game", new IUnityAdsListener() {
            @Override public void onHide() {}
            @Override public void onShow() {}
            @Override public void onVideoStarted() {}
            @Override public void onVideoCompleted(String itemKey, boolean skipped) {
                calls.add(itemKey + " skipped=" + skipped);
            }
            @Override public void onFetchCompleted() {
                calls.add("fetched");
            }
            @Override public void onFetchFailed() {}
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wrapper.canShow("rewardedVideo"));
        assertTrue(wrapper.show());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[fetched, rewardedVideo skipped=false]", calls.toString());
    }
}
