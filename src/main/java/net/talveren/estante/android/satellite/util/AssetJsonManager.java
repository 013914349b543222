/*
 * Reads a JSON asset once, in the constructor, and parses it with the inherited fromJson into
 * mJson, so subclasses can use the model right after super returns.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;

/**
 * assetsのjsonファイルをモデルに読み込む.
 */
public abstract class AssetJsonManager<T> extends JsonManager<T> {

	protected Context mContext;

	/** 読み込んだモデル(読めなかった場合はnull) */
	protected T mJson;

	public AssetJsonManager(Context context, String assetPath, Class<T> modelClass) {
		super(modelClass);
		mContext = context;
		mJson = fromJson(AssetUtil.getStringFromAsset(context, assetPath));
	}
}
