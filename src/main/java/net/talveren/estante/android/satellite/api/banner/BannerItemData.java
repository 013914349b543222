/*
 * Holds one banner entry parsed by Gson from the banner API and maps it to the local file where
 * its image is kept; browser_type is meant to be compared with the two BROWSER_TYPE constants.
 */
package net.talveren.estante.android.satellite.api.banner;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.SatellitePathUtil;

/**
 * バナー取得APIのdataのbanners部分
 *
 */

/**
 * バナー情報
 *
 */
public class BannerItemData {

    /**
     * ブラウザタイプ：アプリ内ブラウザ
     */
    public static final int BROWSER_TYPE_INTERNAL_WEB_VIEW = 0;

    /**
     * ブラウザタイプ：外部ブラウザ
     */
    public static final int BROWSER_TYPE_EXTERNAL_BROWSER = 1;

    /**
     * タイトル(バナーに被せてるタイトルの本文)
     */
    @SerializedName(value = "title")
    public String title;

    /**
     * 説明文
     */
    @SerializedName(value = "description")
    public String description;

    /**
     * バナー画像のID
     */
    @SerializedName(value = "image_id")
    public int image_id;

    /**
     * バナー画像バージョン
     */
    @SerializedName(value = "image_version")
    public int image_version;

    /**
     * バナー画像URI
     */
    @SerializedName(value = "image_uri")
    public String image_uri;

    /**
     * リンク先URI
     */
    @SerializedName(value = "link_uri")
    public String link_uri;

    /**
     * リンク先URIを開くブラウザの種類
     */
    @SerializedName(value = "browser_type")
    public int browser_type;

    /**
     * 対応するローカルファイルのパスを取得する。
     *
     * @param context Context
     * @return バナー画像へのパス
     */
    public String getLocalPath(Context context) {
        // The base directory is looked up from SatellitePathUtil on each call, so nothing is
        // cached on the object.
        String targetDir = SatellitePathUtil.getBannerImagePath(context);
        // Directory, image_id and image_version are passed in that order as format arguments to
        // the path_banner_data resource, whose string decides the final layout.
        return context.getString(R.string.path_banner_data, targetDir, image_id, image_version);
    }

}
