package jp.welvimex.android.guardian.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndroidUtil {
	private final static String TAG = "AndroidUtil";
	
	/**
	 * dip から px に変換
	 * @param context
	 * @param dip dip
	 * @return px
	 */
	public static int dipToPx(Context context, int dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values. At
		// density 1.5, 3 dip gives 4.5 + 0.5 = 5 px.
		float density = context.getResources().getDisplayMetrics().density;
        int px = (int) (dip * density + 0.5f);
        LogUtil.v(TAG, String.format("%d dip => %d px", dip, px));
        return px;
	}
	
	/**
	 * コマンド実行
	 * @param command コマンド文字列
	 * @return 実行結果の文字列 (実行失敗の場合は null)
	 */
	public static String executeCommand(String command) {
		// Null is returned when exec or waitFor throws. A process that runs but prints nothing
		// also gives null from readLine.
		String result = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			// Standard input is closed at once, so a command that reads it (such as an interactive
			// shell) sees its end and exits instead of waiting forever.
			process.getOutputStream().close();
			// waitFor runs before any output is read, so a command that fills its output pipe can
			// block here.
			process.waitFor();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			// Only the first line of standard output is returned.
			result = br.readLine();
			LogUtil.v(TAG, "Exec " + command + ":" + result);
		} catch(Exception e) {
			LogUtil.dumpStackTrace(TAG, e);
		} finally {
			// プロセスを破棄 (入出力のストリームも閉じられる)
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}
	
	/**
	 * su コマンドの有無
	 * @return su コマンドが存在する場合は true
	 */
	public static boolean existSuCommand() {
		// True only when "su" runs and writes at least one line to standard output.
		return (AndroidUtil.executeCommand("su") != null);
	}
	
	/**
	 * Android ID
	 * @param context コンテキスト
	 * @return Android ID
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * 端末装置 ID (当端末装置を一意に識別できるなんらかの文字列)<br>
	 * Telephony の IMEI を取得し、できなければ wlan の Mac アドレスを代用する<br>
	 * @param context
	 * @return 端末装置 ID (取得完全失敗時は null となるため呼び出し元での null チェックは必要)
	 */
	public static String getDeviceId(Context context) {
		// IMEI is preferred. The MAC address is used only when getImei returns null, which
		// includes the case where it threw.
		String deviceId = getImei(context);
		if (deviceId == null) {
			// IMEI が取れなかったためwlanのMacアドレスを代用
			deviceId = getWifiMacAddress(context);
		}
		LogUtil.v(TAG, "DEVICE ID=" + deviceId);
		return deviceId;
	}
	
	/**
	 * SHA-256 で変換された端末装置 ID
	 * @param context
	 * @return SHA-256 で変換された端末装置 ID (取得完全失敗時は null となるため呼び出し元での null チェックは必要)
	 */
	public static String getHashedDeviceId(Context context) {
		String deviceId = getDeviceId(context);
		
		// Null is passed on so that callers can tell "no device id" apart from a hash.
		if (deviceId != null) {
			String hashedDeviceId = null;
			try {
				// If getInstance throws NoSuchAlgorithmException, the method returns null even
				// though a device id exists.
				MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
				// getBytes uses the platform default charset, so the hash depends on that
				// encoding.
				byte[] hashed = messageDigest.digest(deviceId.getBytes());
				// The digest bytes are turned into a hex string by HexUtil.
				hashedDeviceId = HexUtil.bin2hex(hashed);
			} catch (NoSuchAlgorithmException e) {
				LogUtil.dumpStackTrace(TAG, e);
			}
			return hashedDeviceId;
		} else {
			// deviceId が取れなかったので null を return
			return null;
		}
	}
	
	/**
	 * Telephony の ICCID を取得
	 * @param context
	 * @return ICCID
	 */
	public static String getIccId(Context context) {
		String iccId = null;
		try {
			// Any exception, including SecurityException or a missing telephony service, gives
			// null silently.
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			iccId = telephonyManager.getSimSerialNumber();
		} catch(Exception e) {}
		return iccId;
	}
	
	/**
	 * Telephony の IMEI を取得
	 * @param context
	 * @return IMEI
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch(Exception e) {}
		return imei;
	}
	
	/**
	 * Telephony の IMSI を取得
	 * @param context
	 * @return IMSI
	 */
	public static String getImsi(Context context) {
		String imsi = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
		} catch(Exception e) {}
		return imsi;
	}
	
	/**
	 * Wifi Mac アドレス
	 * @param context
	 * @return Wifi Mac アドレス
	 */
	public static String getWifiMacAddress(Context context) {
		String macAddress = null;
		try {
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			// Also returns null if getConnectionInfo or the Wi-Fi service throws.
			macAddress = wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {}
		
		return macAddress;
	}
	
	/**
	 * adb の有効性
	 * @param context
	 * @return adb が有効な場合は true
	 */
	public static boolean isAdbEnabled(Context context) {
		boolean result = false;
		
		try {
			// Only the exact value 1 counts as enabled. A missing setting is logged and treated as
			// disabled.
			if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED) == 1) {
				result = true;
			}
		} catch (Settings.SettingNotFoundException e) {
			LogUtil.dumpStackTrace(TAG, e);
		}
		
		return result;
	}
	
	/**
	 * px から dip に変換
	 * @param context
	 * @param px px
	 * @return dip
	 */
	public static int pxToDip(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
        // This is the inverse of dipToPx with the same rounding. At density 1.5, 5 px gives 3.33 +
        // 0.5, which truncates to 3 dip.
        int dip = (int) (px / density + 0.5f);
        LogUtil.v(TAG, String.format("%d px => %d dip", px, dip));
        return dip;
	}
}
