package jp.welvimex.android.guardian.util;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号化／復号クラス。<br>
 *
 * 暗号化に使用する鍵の生成・暗号化／復号を行う。
 *
 */
public class Encryptor {

	/**
	 * データ復号。
	 *
	 * 初期ベクトルはデータの先頭の 128bit分の内容とする。
	 *
	 * @param cypherText バイナリデータ
	 * @param key 復号に使用する鍵
	 * @return byte[] 復号後のデータ
	 * @throws KeyException 復号失敗
	 */
	public static byte[] decrypt(byte[] cypherText, Key key) throws KeyException {
		LogUtil.v("Encryptor", "start decrypt. bytesize=" + cypherText.length);
		try {
			// Expected layout: one block of IV followed by the ciphertext.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// This is 16 for AES, so the IV is cypherText[0..16) and the input must be at least 16
			// bytes long.
			int blockSize = cipher.getBlockSize();
			// 初期化ベクターをCipherText頭から抽出する
			AlgorithmParameters algorithmParams = AlgorithmParameters.getInstance("AES");
			algorithmParams.init(new IvParameterSpec(cypherText, 0, blockSize));

			cipher.init(Cipher.DECRYPT_MODE, key, algorithmParams);
			// Decrypts only the bytes after the IV. A wrong key or corrupt data usually fails on
			// padding here.
			return cipher.doFinal(cypherText, blockSize, cypherText.length - blockSize);
		} catch (GeneralSecurityException e) {
			LogUtil.e("Encryptor", "failed to decrypt");
			// Every security exception is wrapped as KeyException, so callers handle only one
			// type.
			throw new KeyException(e);
		} finally {
			LogUtil.v("Encryptor", "end decrypt");
		}
	}

	/**
	 * 復号データ生成。
	 *
	 * 鍵とする任意のバイト列から復号データ生成する。
	 *
	 * @param cypherText バイナリデータ
	 * @param keyText 鍵となるバイト列
	 * @return byte[] 復号後のデータ
	 * @throws KeyException 復号失敗
	 */
	public static byte[] decrypt(byte[] cypherText, byte[] keyText) throws KeyException {

		return decrypt(cypherText, getKey(keyText));
	}

	/**
	 * 暗号化。
	 *
	 * 暗号化結果を初期ベクトル（128bit）+暗号化内容とする。
	 *
	 * @param plaintext 平文
	 * @param key 暗号化に使用する鍵
	 * @return byte[] バイナリデータ
	 * @throws KeyException 暗号化失敗
	 */
	public static byte[] encrypt(byte[] plaintext, Key key) throws KeyException {

		LogUtil.v("Encryptor", "start encrypt. bytesize=" + plaintext.length);
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// No IV is passed, so the provider generates a random one for each call.
			cipher.init(Cipher.ENCRYPT_MODE, key);

			// 暗号化
			byte[] initalizeVector = cipher.getIV();
			byte[] encodedData = cipher.doFinal(plaintext);

			// ivとEncodedDataを連結する
			byte[] result = new byte[initalizeVector.length + encodedData.length];
			System.arraycopy(initalizeVector, 0, result, 0, initalizeVector.length);
			System.arraycopy(encodedData, 0, result, initalizeVector.length, encodedData.length);

			return result;
		} catch (GeneralSecurityException e) {
			LogUtil.e("Encryptor", "failed to encrypt");
			throw new KeyException(e);
		} finally {
			LogUtil.v("Encryptor", "end encrypt");
		}
	}

	/**
	 * 暗号化データ生成。
	 *
	 * 鍵とする任意のバイト列から暗号化データ生成する。
	 *
	 * @param plaintext 平文
	 * @param keyText 鍵となるバイト列
	 * @return byte[] バイナリデータ
	 * @throws KeyException 暗号化失敗
	 */
	public static byte[] encrypt(byte[] plaintext, byte[] keyText) throws KeyException {

		return encrypt(plaintext, getKey(keyText));
	}

	/**
	 * 鍵を生成する。
	 *
	 * @return Key 鍵
	 */
	public static Key generateKey() {
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			// SHA1PRNG seeds itself here because no seed is set.
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			keyGen.init(128, random);
			return keyGen.generateKey();
		} catch (Exception e) {
			// Unchecked, so callers do not need to handle a missing algorithm.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 暗号化／復号に使用する鍵を生成。<br />
	 *
	 * AES 128bit に合わせて 16byte に満たないものは 0 で 16byte に満たし、
	 * 16byte を超える部分は使用しない。<br />
	 *
	 * @param keyBytes 鍵相当
	 * @return Key 鍵
	 */
	public static Key getKey(byte[] keyBytes) {

		// 16byte に切り詰め、足りない分は 0 で埋める
		byte[] encodedKey = new byte[16];
		// Pads with zeros or truncates to 16 bytes, which gives a 128-bit AES key. A 20-byte input
		// keeps only its first 16 bytes.
		for (int i = 0; i < 16; i++) {
			byte src = (i < keyBytes.length) ? keyBytes[i] : 0;
			encodedKey[i] = src;
		}
		Key keySpec = new SecretKeySpec(encodedKey, "AES/CBC/PKCS5Padding");
		return keySpec;
	}
}
