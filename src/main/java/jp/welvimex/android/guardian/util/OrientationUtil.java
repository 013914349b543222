package jp.welvimex.android.guardian.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;

/**
 * 画面向きの切り替え
 */
public class OrientationUtil {
	
	/**
	 * 自動回転設定が有効か
	 *
	 * 端末の自動回転設定が有効か判定する。<br>
	 *
	 * @param context コンテキスト
	 * @return true であれば 自動回転設定が有効。
	 */
	public static boolean isAccelerometerRotationEnabled(Context context) {

		boolean ret = false;

		try {
			// A missing setting is logged and treated as disabled.
			int accelerometerRotation = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION);
			ret = (accelerometerRotation != 0);
		} catch (Settings.SettingNotFoundException e) {
			LogUtil.dumpStackTrace("OrientationUtil", e);
		}

		return ret;
	}
	
	/**
	 * 横表示か
	 * @param activity アクティビティ
	 * @return 横表示なら true
	 */
	public static boolean isLandscape(Activity activity) {
		Configuration conf = activity.getResources().getConfiguration();
		return (conf.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * 縦表示か
	 * @param activity アクティビティ
	 * @return 縦表示なら true
	 */
	public static boolean isPortrait(Activity activity) {
		Configuration conf = activity.getResources().getConfiguration();
		return (conf.orientation == Configuration.ORIENTATION_PORTRAIT);
	}
	
	/**
	 * 画面の向きをロック<br>
	 * 現在の向きを維持する
	 * @param activity 対象画面
	 */
	public static void lockRotation(Activity activity) {
		
		Configuration conf = activity.getResources().getConfiguration();
		// Only landscape and portrait are locked. Any other orientation value leaves the requested
		// orientation unchanged.
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			if (conf.orientation == Configuration.ORIENTATION_PORTRAIT)
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 画面のロック状態を切り替える<br>
	 *
	 * @param activity 対象画面
	 * @param isLock ロックしたい場合は true
	 */
	public static void setLockRotation(Activity activity, boolean isLock) {
		if (isLock) {
			lockRotation(activity);
		} else {
			unlockRotation(activity);
		}
	}
	
	/**
	 * 画面の向きをロック解除<br>
	 * 向きの指定を解除する
	 * @param activity 対象画面
	 */
	public static void unlockRotation(Activity activity) {
		// UNSPECIFIED hands orientation back to the system, which then follows the user's rotation
		// setting.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
