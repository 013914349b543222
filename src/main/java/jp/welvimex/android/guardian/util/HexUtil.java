/*
 * Converts between byte arrays and hex text, two characters per byte with the high nibble first.
 */
package jp.welvimex.android.guardian.util;

/**
 * バイト列と16進文字列の変換
 */
public class HexUtil {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * バイト列を小文字の16進文字列にする
	 */
	public static String bin2hex(byte[] bin) {
		char[] hex = new char[bin.length * 2];
		for (int i = 0; i < bin.length; i++) {
			// Masking after the shift drops the sign extension: byte 0xA5 is -91, shifting gives
			// -6, and masking gives 10, which is digit 'a'.
			hex[i * 2] = DIGITS[(bin[i] >> 4) & 0x0F];
			hex[i * 2 + 1] = DIGITS[bin[i] & 0x0F];
		}
		return new String(hex);
	}

	/**
	 * 16進文字列（大文字小文字どちらも可）をバイト列にする
	 * @throws IllegalArgumentException 奇数桁か16進数字でない文字を含む
	 */
	public static byte[] hex2bin(String hex) {
		// Empty text passes this check and yields an empty array.
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd length hex: " + hex.length());
		}
		byte[] bin = new byte[hex.length() / 2];
		for (int i = 0; i < bin.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			// Character.digit gives -1 for any character that is not a hex digit, so text such as
			// "zz" is rejected here.
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not a hex digit at " + (i * 2));
			}
			bin[i] = (byte) ((high << 4) | low);
		}
		return bin;
	}
}
