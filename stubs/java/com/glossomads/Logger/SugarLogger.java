// Stand-in for the Glossom ads SDK's logger, which can't be had here: writes to the Android log.
package com.glossomads.Logger;

import android.util.Log;

public class SugarLogger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
