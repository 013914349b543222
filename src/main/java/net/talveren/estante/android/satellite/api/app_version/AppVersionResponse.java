package net.talveren.estante.android.satellite.api.app_version;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

/**
 * アプリバージョン取得APIのレスポンス
 *
 */
public class AppVersionResponse extends BaseApiResponse {

    /**
     * データ部
     */

    @SerializedName(value ="data")
    public AppVersionData data;
    
}
