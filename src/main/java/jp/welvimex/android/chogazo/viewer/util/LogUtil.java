/*
 * Sends viewer log lines to android.util.Log under one fixed tag, and can also log the name of the
 * calling method.
 */
package jp.welvimex.android.chogazo.viewer.util;

import android.util.Log;

/**
 * ビューアのログ出力。メッセージは String.format の書式で、引数がある時だけ整形する。
 */
public final class LogUtil {
    private static final String TAG = "ChoGazoViewer";

    private LogUtil() {
    }

    /** Logs the calling method */
    public static void v() {
        // Element 0 is this method itself, so element 1 is its caller.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "#" + caller.getMethodName());
    }

    public static void v(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void e(Throwable t) {
        // A throwable without a message is logged with the text "null".
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void e(String format, Throwable t, Object... args) {
        Log.e(TAG, format(format, args), t);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is used unformatted, so a literal % does not break it.
        return args.length == 0 ? format : String.format(format, args);
    }
}
