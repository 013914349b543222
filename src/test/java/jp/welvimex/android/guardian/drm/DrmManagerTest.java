package jp.welvimex.android.guardian.drm;

import static org.junit.Assert.assertNull;

import android.content.Context;

import jp.welvimex.android.guardian.key.GuardianKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DRM engine starts with the app and hands out no key, so no package can be opened. */
@RunWith(RobolectricTestRunner.class)
public class DrmManagerTest {

    @Test
    public void initLoadsTheEngineWhichHoldsNoApplicationKey() {
        DrmManager.init();

        Context context = RuntimeEnvironment.getApplication();
        assertNull(GuardianKey.getApplicationPrivateKey(context));
        assertNull(GuardianKey.getApplicationSharedKey(context));
    }
}
