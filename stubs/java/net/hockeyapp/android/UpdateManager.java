// Stand-in for the HockeyApp SDK's update checker, which can't be had here: it checks nothing.
package net.hockeyapp.android;

import android.app.Activity;

public class UpdateManager {
    public static void register(Activity activity, String appId) {
    }

    public static void unregister() {
    }
}
