package jp.welvimex.android.chogazo.viewer.view;

/**
 * エラーコード.
 */
public class ErrorCode {
	
	// 正常終了.
	public static final int OK = 0;
	
	// 未定義異常.
	public static final int ERR_UNEXPECTED = -1024;
	
	// 引数異常.
	public static final int ERR_ILLEGAL_ARG = -11;
	
	//パス異常.
	public static final int ERR_PATH_NOTFOUND = -12;
	
	// 設定異常.
	public static final int ERR_SETTING = -13;
	
	// メモリ不足.
	public static final int ERR_OUT_OF_MEMORY = -20;
	
	// 画像読み込み失敗.
	public static final int ERR_LOAD_IMAGE = -21;
	
	// コンテンツのunzipのエラー.
	public static final int ERR_CONTENTS_UNZIP = -31;

	// DRM解除異常.
	public static final int ERR_DRM_RELEASE = -30;
	
	// コンテンツファイルのパース失敗.
	public static final int ERR_CONTENTS_PARSE = -32;
	
	// コンテンツのunzip以外のエラー.
	public static final int ERR_CONTENTS_OTHER = -39;

}
