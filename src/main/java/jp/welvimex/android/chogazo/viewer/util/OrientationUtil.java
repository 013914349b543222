/*
 * Maps an orientation setting string to a requested activity orientation.
 */
package jp.welvimex.android.chogazo.viewer.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 画面の向きの設定値（auto|portrait|landscape）をアクティビティに適用する.
 */
public class OrientationUtil {

    private static final String PORTRAIT = "portrait";
    private static final String LANDSCAPE = "landscape";

    private OrientationUtil() {
    }

    /**
     * @param value 設定値. portrait・landscape以外は端末の向きに合わせる
     */
    public static void setOrientation(Activity activity, String value) {
        // Calling equals on the constant accepts a null value without throwing.
        if (PORTRAIT.equals(value)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (LANDSCAPE.equals(value)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // Covers "auto", null and any unknown value; UNSPECIFIED lets the system choose the
            // orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
