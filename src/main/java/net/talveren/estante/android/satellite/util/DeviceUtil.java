package net.talveren.estante.android.satellite.util;

import android.os.Build;

/**
 * 端末依存部分の解決をはかるユーティリティ
 */
public abstract class DeviceUtil
{
	/**
	 * デバイスの情報を取得します.
	 * @return デバイスの情報
	 */
	public static String getDeviceInfo()
	{
		// model|osname|osversion
		// e.g.) DOCOMO F-09D|Android|2.3.4
		// e.g.) LGE Nexus 5|Android|4.4.4
		return String.format(DEVICE_INFO_BASE, Build.MODEL, Build.VERSION.RELEASE);
	}

	/**
	 * Placeholder order must match the format call: model first, then OS release.
	 */
	private static final String DEVICE_INFO_BASE = "%s|Android|%s";
}
