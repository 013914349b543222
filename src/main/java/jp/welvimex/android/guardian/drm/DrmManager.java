/*
 * Loads the GuardianDrm native library on class load and forwards init to native code.
 */
package jp.welvimex.android.guardian.drm;

public class DrmManager {
    static {
        System.loadLibrary("GuardianDrm");
    }

    private static native void nativeInit();

    public static void init() {
        nativeInit();
    }
}
