package jp.welvimex.android.chogazo.viewer;

import android.graphics.Color;

/**
 * アプリ全体の設定参照値を定義したクラス
 */
public class Config {
	//
	// Common
	//
	public static final String VIEWER_SETTING_PREF_NAME = "jp.welvimex.android.chogazo.viewer_preferences";

	//
	// Fxl
	//
	public static final int BACK_COLOR_FXL = Color.rgb(235, 235, 245);

	//
	// Omf
	//
	public static final int BACK_COLOR_OMF = Color.rgb(255, 255, 255);
}
