/*
 * Writes error and verbose messages to Logcat under one tag. String.valueOf turns a null message
 * into "null", so Log never receives a null message, including for a throwable without one.
 */
package net.talveren.estante.android.satellite.util;

import android.util.Log;

/**
 * アプリのログ出力
 */
public final class LogUtil {
    private static final String TAG = "Satellite";

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }
}
