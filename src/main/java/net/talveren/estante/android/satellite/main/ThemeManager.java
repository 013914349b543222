/*
 * Finds theme entries by numeric id within the ThemeData array held by the superclass, which is
 * given the asset path json/ThemeList.json and the array type to read.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;

import net.talveren.estante.android.satellite.api.search.ThemeData;
import net.talveren.estante.android.satellite.util.AssetJsonManager;

/**
 * テーマ情報.<br>
 * 各テーマの情報はassetsの `ThemeList.json` に記述している.
 * 
 * @see ThemeData
 */
public class ThemeManager extends AssetJsonManager<ThemeData[]> {

    /** jsonのアセットパス. */
    protected static final String ASSET_PATH = "json/ThemeList.json";

    /**
     * コンストラクタ.
     * 
     * @param context アプリケーションコンテキスト
     */
    public ThemeManager(Context context) {
        super(context, ASSET_PATH, ThemeData[].class);
    }

    /**
     * テーマデータを取得する.
     * 
     * @param id ID
     * @return テーマデータ.<br>
     *         存在しない場合はnullが返る
     */
    public ThemeData getThemeData(int id) {
        ThemeData ret = null;
        // Returns null when no array is held or no entry matches; with duplicate ids the first in
        // array order wins.
        if (null != mJson) {
            for (ThemeData data : mJson) {
                if (data.id == id) {
                    ret = data;
                    break;
                }
            }
        }
        return ret;
    }
}
