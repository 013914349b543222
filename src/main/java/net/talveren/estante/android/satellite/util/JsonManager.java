package net.talveren.estante.android.satellite.util;

import com.google.gson.Gson;

public abstract class JsonManager<T> {
	/** Class（モデル）objectを生成するためのClassインスタンス */
    protected Class<T> mClass;

	/**
	 * 初期化を行います.
	 * @param modelClass モデルクラスのClass
	 */
	public JsonManager(Class<T> modelClass) {
        mClass = modelClass;
    }
    
	/**
	 * jsonデータからモデルに読み込みます
	 * @param jsonStr jsonデータ
	 * @return モデルインスタンスがデータ読み込み済みの変数
	 */
	public T fromJson(String jsonStr) {
		// A new Gson is built on every call; the result is null for null or empty input.
		Gson gson = new Gson();

		return gson.fromJson(jsonStr, mClass);
	}
}
