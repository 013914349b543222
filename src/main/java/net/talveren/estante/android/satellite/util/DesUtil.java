/*
 * Encrypts and decrypts with a transformation the caller supplies; DEFAULT_CRYPT_SPEC is DES in
 * CBC mode with PKCS5 padding. The String methods convert text with the platform default charset,
 * use Base64 without line breaks, and delegate to the byte-array methods. The byte-array methods
 * build the key from exactly eight key bytes and use the same IV in both directions. Crypto
 * failures are logged and reported as a null return.
 */
package net.talveren.estante.android.satellite.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES関連の便利ユーティリティ
 */
public class DesUtil {
	
	/**
	 * DES takes an 8-byte key and works in 8-byte blocks.
	 */
	public static final String DEFAULT_CRYPT_SPEC = "DES/CBC/PKCS5Padding";

	/**
	 * String値をDESで暗号化する
	 * @param str 文字列
	 * @param secret_key 秘密鍵
	 * @return String 暗号文
	 */
	public static String encrypt(String str,String secret_key, String crypt_spec) {
		// 入力値チェック
		if (str == null) throw new IllegalArgumentException();
		// The length is checked in chars, but the key bytes come from getBytes. A key of 8
		// non-ASCII chars can encode to more than 8 bytes, and the byte method then returns null.
		if (secret_key == null || secret_key.length() != 8) throw new IllegalArgumentException();

		byte[] crypted = encrypt(str.getBytes(), secret_key.getBytes(), crypt_spec);
		// For example, a 5-byte input pads to one 8-byte block, which Base64 encodes as 12
		// characters.
		return (crypted == null) ? null : Base64.encodeToString(crypted, Base64.NO_WRAP);
	}

	/**
	 * String値をDESで復号化する
	 * @param str 暗号文
	 * @param secret_key 秘密鍵
	 * @return String 平文
	 */
	public static String decrypt(String str, String secret_key,String crypt_spec) {
		// 入力値チェック
		if (str == null) throw new IllegalArgumentException();

		// Base64.decode throws IllegalArgumentException on malformed input. The key is not checked
		// here: a null key throws NullPointerException, and a wrong length gives null.
		byte[] plain = Base64.decode(str, Base64.NO_WRAP);
		byte[] decrypted = decrypt(plain, secret_key.getBytes(), crypt_spec);
		// Bytes are decoded with the platform default charset. This matches encrypt's getBytes
		// when both run with the same default.
		return (decrypted == null) ? null : new String(decrypted);
	}

	/**
	 * byte[]をDESで暗号化する
	 * @param bytes バイト配列
	 * @param secret_key バイト配列化した秘密鍵
	 * @return byte[] 暗号文
	 */
	public static byte[] encrypt(byte[] bytes, byte[] secret_key,String crypt_spec) {
		// 入力値チェック
		if (secret_key.length != 8)
			return null;

		byte[] encrypted = null;

		SecretKeySpec sKey = new SecretKeySpec(secret_key, crypt_spec);

		try {
			Cipher cipher = Cipher.getInstance(crypt_spec);
			// Both directions take the same IV from getIvParameterSpec, so decrypt can reverse
			// encrypt without an IV stored alongside the data. As a result, equal inputs under the
			// same key give equal output.
			cipher.init(Cipher.ENCRYPT_MODE, sKey, getIvParameterSpec());
			encrypted = cipher.doFinal(bytes);
		}
		catch (NoSuchAlgorithmException e) {
            LogUtil.e(e);
		}
		catch (NoSuchPaddingException e) {
            LogUtil.e(e);
		}
		catch (InvalidKeyException e) {
            LogUtil.e(e);
		}
		catch (InvalidAlgorithmParameterException e) {
            LogUtil.e(e);
		}
		catch (IllegalBlockSizeException e) {
            LogUtil.e(e);
		}
		catch (BadPaddingException e) {
            LogUtil.e(e);
		}

		return encrypted;
	}

	/**
	 * byte[]をDESで復号化する
	 * @param bytes バイト配列
	 * @param secret_key バイト配列化した秘密鍵
	 * @return byte[]　復号後の文字列
	 */
	public static byte[] decrypt(byte[] bytes, byte[] secret_key,String crypt_spec) {
		// 入力値チェック
		if (secret_key.length != 8)
			return null;

		byte[] decrypted = null;

		SecretKeySpec sKey = new SecretKeySpec(secret_key, crypt_spec);
		try {
			Cipher cipher = Cipher.getInstance(crypt_spec);
			cipher.init(Cipher.DECRYPT_MODE, sKey, getIvParameterSpec());
			// A wrong key or corrupted data usually shows up as BadPaddingException, and the
			// method returns null.
			decrypted = cipher.doFinal(bytes);
		}
		catch (NoSuchAlgorithmException e) {
            LogUtil.e(e);
		}
		catch (NoSuchPaddingException e) {
            LogUtil.e(e);
		}
		catch (InvalidKeyException e) {
            LogUtil.e(e);
		}
		catch (InvalidAlgorithmParameterException e) {
            LogUtil.e(e);
		}
		catch (IllegalBlockSizeException e) {
            LogUtil.e(e);
		}
		catch (BadPaddingException e) {
            LogUtil.e(e);
		}

		return decrypted;
	}


	private static byte[] getCommonIv() {
		// Eight bytes, matching the DES block size that a CBC IV must have. A new array is built
		// on each call.
		byte[] ivBytes = new byte[8];
		Arrays.fill(ivBytes, (byte)0);
		return ivBytes;
	}

    private static IvParameterSpec getIvParameterSpec() {
        return new IvParameterSpec(getCommonIv());
    }
}
