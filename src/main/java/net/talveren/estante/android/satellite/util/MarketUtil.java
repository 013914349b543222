package net.talveren.estante.android.satellite.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * マーケット(ストア)の表示.
 */
public class MarketUtil {

	/**
	 * 指定アプリのストアの詳細画面を開く.
	 * @return 開いたURI
	 */
	public static String showAppDetailOnMarket(Context context, String packageName) {
		// Only apps that handle market URIs can open this.
		String uri = "market://details?id=" + packageName;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		try {
			// With no store app, the error is logged rather than thrown. The URI is still returned
			// even though nothing opened.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtil.e(e);
		}
		return uri;
	}
}
