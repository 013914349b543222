/*
 * Reports whether the device has a connected active network. getActiveNetworkInfo returns null
 * when there is no default network, and that case yields false.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通信状態の確認
 */
public class ConnectionUtil {
    /**
     * @return 接続中のネットワークがあればtrue
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
