/*
 * Returns the installed package's versionName, or an empty string after logging when the package
 * cannot be looked up; it is null when the manifest sets no versionName.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * アプリのバージョン
 */
public class VersionUtil {
    /**
     * @return マニフェストのversionName (例: 1.1.3.0)
     */
    public static String getVersionString(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return "";
        }
    }
}
