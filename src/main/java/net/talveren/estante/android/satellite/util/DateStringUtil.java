/*
 * Formats a Date with a fixed pattern; Locale.US keeps the digits ASCII whatever the device
 * language.
 */
package net.talveren.estante.android.satellite.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日時の文字列化.
 */
public class DateStringUtil {

	/**
	 * @return "yyyy-MM-dd HH:mm:ss"(端末のタイムゾーン)
	 */
	public static String createDateTimeString(Date date) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
