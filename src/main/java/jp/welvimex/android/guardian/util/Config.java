package jp.welvimex.android.guardian.util;

/**
 * 環境設定クラス
 */
public class Config {
	/**
	 * ログレベル
	 * この値以上の優先度 (android.util.Log) のログのみ出力する。
	 * LogUtil 参照
	 */
	public final static int LOG_LEVEL = 8;
}
