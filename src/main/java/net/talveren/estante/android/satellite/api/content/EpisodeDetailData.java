package net.talveren.estante.android.satellite.api.content;

import com.google.gson.annotations.SerializedName;

/**
 * APIレスポンスで返却されてきた個別エピソード詳細情報
 *
 */
public class EpisodeDetailData {

    /** エピソードID */
    @SerializedName("episode_id")
    public int episode_id;
    /** コンテンツID */
    @SerializedName("content_id")
    public int content_id;
    /** コンテンツ名 */
    @SerializedName("content_name")
    public String content_name;
    /** エピソードタイトル */
    @SerializedName("episode_title")
    public String episode_title;
    /** この話が購入可能かどうか */
    @SerializedName("released")
    public boolean released;
    /** 購入ポイント */
    @SerializedName("points")
    public int points;

}
