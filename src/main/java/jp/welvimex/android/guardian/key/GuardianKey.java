package jp.welvimex.android.guardian.key;

import android.content.Context;

/**
 * Thin static wrappers over the native methods of the GuardianDrm library. All values come from
 * native code, and no Java-side checks are applied.
 */
public class GuardianKey {
	private static native String nativeGetTestString();
	private static native String nativeGetTestStringWithVerifyApplication(Context context);
	private static native String nativeGetApplicationPrivateKey(Context context);
	private static native byte[] nativeGetApplicationSharedKey(Context context);
	private static native String nativeGetApplicationSignature(Context context);
	private static native String nativeGetServerPublicKey(Context context);
	
	static {
		// ライブラリ読み込み
		System.loadLibrary("GuardianDrm");
	}
	
	/**
	 * テスト文字列
	 * @return テスト文字列
	 */
	public static String getTestString() {
		// Loading the class runs System.loadLibrary, so the first call fails with
		// UnsatisfiedLinkError if the library is not packaged.
		return nativeGetTestString();
	}
	
	/**
	 * アプリケーション署名検証付き テスト文字列
	 * @param context コンテキスト
	 * @return 引数のコンテキストからアプリケーション署名を取り出して検証し<br>
	 * その結果、一致した場合はテスト文字列
	 */
	public static String getTestStringWithVerifyApplication(Context context) {
		// The context is passed to native code, which reads the application signature from it.
		return nativeGetTestStringWithVerifyApplication(context);
	}
	
	/**
	 * アプリケーション署名
	 * @param context コンテキスト
	 * @return 引数のコンテキストからアプリケーション署名を取り出したもの
	 */
	public static String getApplicationSignature(Context context) {
		return nativeGetApplicationSignature(context);
	}
	
	/**
	 * アプリケーション秘密鍵
	 * @param context コンテキスト
	 * @return アプリケーション秘密鍵
	 */
	public static String getApplicationPrivateKey(Context context) {
		return nativeGetApplicationPrivateKey(context);
	}
	
	/**
	 * アプリケーション共通鍵
	 * @param context コンテキスト
	 * @return アプリケーション共通鍵
	 */
	public static byte[] getApplicationSharedKey(Context context) {
		// Returns raw bytes, unlike the other keys, which come back as String.
		return nativeGetApplicationSharedKey(context);
	}
	
	/**
	 * サーバー公開鍵
	 * @param context コンテキスト
	 * @return サーバ公開鍵
	 */
	public static String getServerPublicKey(Context context) {
		return nativeGetServerPublicKey(context);
	}
}
