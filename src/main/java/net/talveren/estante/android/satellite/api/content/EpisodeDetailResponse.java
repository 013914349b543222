/*
 * Holds the data part of the episode detail reply; the next and previous episode requests parse
 * into this type too.
 */
package net.talveren.estante.android.satellite.api.content;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

/**
 *  エピソードの詳細情報取得APIのレスポンスを表すクラス
 *
 */
public class EpisodeDetailResponse extends BaseApiResponse {
    @SerializedName("data")
    public EpisodeDetailData data;
}
