/*
 * Reads the default display's pixel size and density once from an Activity, together with its
 * landscape flag from OrientationUtil, into an immutable snapshot that is logged when it is made.
 */
package jp.welvimex.android.guardian.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * ディスプレイ情報（各種）格納クラス
 */
public class DisplayInfo {
	public final int widthPixels;
	public final int heightPixels;
	public final float density;
	public final boolean isLandscape;
	
	/**
	 * Private, so create() is the only way to build an instance.
	 */
	private DisplayInfo(int width, int height, float density, boolean isLandscape) {
		this.widthPixels = width;
		this.heightPixels = height;
		this.density = density;
		this.isLandscape = isLandscape;
	}
	
	@SuppressWarnings("deprecation")
	public static DisplayInfo create(Activity activity) {
		// ディスプレイ解像度を取得
		DisplayMetrics metrics = new DisplayMetrics();
		Display disp = activity.getWindowManager().getDefaultDisplay();
		disp.getMetrics(metrics);
		// The landscape flag comes from the resource configuration, not from comparing widthPixels
		// with heightPixels.
		DisplayInfo info = new DisplayInfo(metrics.widthPixels, metrics.heightPixels, metrics.density, OrientationUtil.isLandscape(activity));
		LogUtil.i("DisplayInfo", String.format("w:%d h:%d density:%f", info.widthPixels, info.heightPixels, info.density));
		return info;
	}
}
