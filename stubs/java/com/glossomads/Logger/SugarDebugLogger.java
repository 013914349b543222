// Stand-in for the Glossom ads SDK's debug logger, which can't be had here: writes to the
// Android log at debug level.
package com.glossomads.Logger;

import android.util.Log;

public class SugarDebugLogger {
    public static void w(String tag, String message) {
        Log.d(tag, message);
    }
}
