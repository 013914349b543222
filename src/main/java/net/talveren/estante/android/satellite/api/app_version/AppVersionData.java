package net.talveren.estante.android.satellite.api.app_version;

import com.google.gson.annotations.SerializedName;

/**
 * アプリバージョン取得APIのdata部分
 *
 */
public class AppVersionData {

    /**
     * 最新バージョンナンバー
     */
    @SerializedName(value = "version_no")
    public String version_no;

    /**
     * 強制更新バージョンナンバー
     */
    @SerializedName(value = "force_update_version_no")
    public String force_update_version_no;

    /**
     * UI識別用データ
     */
    @SerializedName(value = "layout_type")
    public int layout_type;

}
