package net.talveren.estante.android.satellite.api.access_token;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

// アクセストークン取得用レスポンス情報。
public class AccessTokenResponse extends BaseApiResponse {
    /** data アクセストークン情報 */
    @SerializedName("data") public AccessTokenData data;
}
