package jp.welvimex.android.chogazo.viewer.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文字列ユーティリティ
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** null or "" */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** The current local time as the database stores it, "yyyy-MM-dd HH:mm:ss" */
    public static String getCurrentTime() {
        // Locale.US keeps the digits ASCII whatever the device locale. A new formatter is made
        // each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Strips one leading "/", so a path matches an entry name in a zip file */
    public static String trimHeadSlash(String path) {
        // Only one slash is removed: "//a" becomes "/a". A null path is returned as null.
        if (path != null && path.startsWith("/")) {
            return path.substring(1);
        }
        return path;
    }
}
