package net.talveren.estante.android.satellite.api.banner;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

/**
 * バナー取得APIのレスポンス
 *
 */
public class BannerResponse extends BaseApiResponse{

    /**
     * ID
     */
    @SerializedName(value ="id")
    public int id;

    /**
     * バージョン
     */
    @SerializedName(value ="version")
    public int version;

    /**
     * データ部
     */
    @SerializedName(value ="data")
    public BannerRootData data;

}
