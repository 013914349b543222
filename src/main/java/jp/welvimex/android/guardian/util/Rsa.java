/*
 * Loads an RSA private key from PEM text and runs raw RSA without padding in both directions. Both
 * directions go through one helper that builds a new Cipher on each call, so calls share no cipher
 * state.
 */
package jp.welvimex.android.guardian.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * RSA の鍵の読み込みと暗号化／復号。
 * 暗号はパディングなし (RSA/ECB/NoPadding) で、同じ入力は同じ暗号文になる。
 */
public class Rsa {

	private static final String TRANSFORMATION = "RSA/ECB/NoPadding";

	/**
	 * PEM (PKCS#8) の秘密鍵を読み込む
	 * @throws InvalidKeyException 鍵が null、空、または読めない
	 */
	public static PrivateKey decodePrivateKeyPem(String pem) throws GeneralSecurityException {
		if (pem == null || pem.trim().length() == 0) {
			throw new InvalidKeyException("No private key");
		}
		// Removes every -----...----- armour line and all whitespace, so only the base64 body is
		// decoded.
		String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		byte[] der;
		try {
			// android.util.Base64 reports bad input with IllegalArgumentException, which is
			// rethrown here as InvalidKeyException.
			der = Base64.decode(body, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new InvalidKeyException("Broken private key", e);
		}
		// Bytes that are not a PKCS#8 RSA key make generatePrivate throw InvalidKeySpecException.
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}

	/**
	 * 秘密鍵で復号する。先頭の 0 のバイトは取り除く。
	 */
	public static byte[] decryptWithPrivateKey(byte[] data, PrivateKey key) throws GeneralSecurityException {
		byte[] plain = doFinal(Cipher.DECRYPT_MODE, data, key);
		int start = 0;
		// Without padding, the plaintext comes back at the modulus length, filled with zeros on
		// the left. For example, 3 data bytes under a 256-byte key come back as 253 zeros followed
		// by the data. Any zero bytes at the start of the payload itself are removed too.
		while (start < plain.length && plain[start] == 0) {
			start++;
		}
		return Arrays.copyOfRange(plain, start, plain.length);
	}

	/**
	 * 公開鍵で暗号化する
	 */
	public static byte[] encryptWithPublicKey(byte[] data, PublicKey key) throws GeneralSecurityException {
		return doFinal(Cipher.ENCRYPT_MODE, data, key);
	}

	private static byte[] doFinal(int mode, byte[] data, Key key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}
}
