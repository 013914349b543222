package jp.welvimex.android.guardian.drm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * DRM ライセンスのユーティリティ
 */
public class DrmUtil {

	/** Dates in a licence, as the server writes its other dates */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * ライセンスの日時を読む
	 * @throws IllegalArgumentException 日時として読めない
	 */
	public static Date parseDate(String text) {
		// A new formatter per call, as SimpleDateFormat is not thread-safe. Locale.US keeps
		// parsing the same whatever the device locale is.
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		// Rejects out-of-range fields such as month 13 instead of rolling them over.
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid date: " + text, e);
		}
	}
}
