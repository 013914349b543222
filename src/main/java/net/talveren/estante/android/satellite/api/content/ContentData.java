/*
 * Describes one work from the content list reply, including its episodes, and derives thumbnail
 * URLs and local file paths from its ids. validate fills null episode strings and copies
 * content_id into each episode. isDelivering turns the main field into a delivering flag.
 */
package net.talveren.estante.android.satellite.api.content;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talveren.estante.android.satellite.util.SatellitePathUtil;

/**
 * APIレスポンスで返却されてきた個々のコンテンツのメタ情報などを表すクラス
 *
 */
public class ContentData {

    /** １：本編配信*/
    public static final int MAIN_DELIVER = 1;
    /** ０：本編配信前*/
    public static final int MAIN_NOT_DELIVER = 0;
    /** ２：本編配信後*/
    public static final int MAIN_SUB_DELIVER = 2;

    /** コンテンツID */
    @SerializedName("content_id")
    public int content_id;
    /** コンテンツ作品ID */
    @SerializedName("content_no")
    public int content_no;
    /** タイトル */
    @SerializedName("title")
    public String title;
    /** 直近配信日 */
    @SerializedName("content_name")
    public String content_name;
    /** サムネイルURI */
    @SerializedName("thumbnail_uri")
    public String thumbnail_uri;
    /** 概要 */
    @SerializedName("summary")
    public String summary;
    /** 価格 */
    @SerializedName("price")
    public int price;
    /** データバージョン */
    @SerializedName("data_version")
    public int data_version;
    /** 購入済みフラグ */
    @SerializedName("purchased")
    public boolean purchased;
    /** 本編配信フラグ*/
    @SerializedName("main")
    public int main;

    /** コンテンツデータID */
    @SerializedName("content_data_id")
    public String content_data_id;

    /** エピソードID配列 */
    @SerializedName("episode_ids")
    public List<Integer> episode_ids;
    /** エピソード配列 */
    @SerializedName("episodes")
    public List<EpisodeData> episodes;

    /**
     * サムネイル画像のURIを取得する。
     * @return サムネイル画像のURI
     */
    public String getThumbnailUri() {
        return String.format("%s%s", "https://static.example/", thumbnail_uri);
    }

    /**
     * サムネイル画像を保存するパスを取得。
     */
    public String getThumbnailPath(Context context) {
        // Keyed by content_id, while the prepared thumbnail path below is keyed by content_no.
        return SatellitePathUtil.getContentThumbnailFilePath(context, content_id);
    }

    /**
     * サムネイル画像を保存するパスを取得。
     */
    public String getPreparedThumbnailPath(Context context) {
        return SatellitePathUtil.getContentPreparedThumbnailFilePath(context, content_no);
    }

    /**
     * 各値を検証し不正な値があれば正常値へと変更する。
     */
    public void validate() {
        // A null episode list is left as is, so episodes may still be null afterwards.
        if (episodes == null) {
            return;
        }

        for (EpisodeData episode : episodes) {
            if (episode.title == null) {
                episode.title = "";
            }

            if (episode.summary == null) {
                episode.summary = "";
            }

            if (episode.thumbnail_uri == null) {
                episode.thumbnail_uri = "";
            }

            // Copies the parent's content_id into each episode; any code that reads
            // EpisodeData.contentId depends on validate having run first.
            episode.contentId = content_id;
        }
    }

    /**
     * コンテンツ情報のうち配信中の判定を行う
     * @return コンテンツ情報の配信中フラグ
     */
    public boolean isDelivering() {
        // Applies the static check below to this object's main field.
        return isDelivering(main);
    }

    /**
     * main値のうち配信中の判定を行う
     * @param main main値
     * @return 配信中の場合はtrue
     */
    public static boolean isDelivering(int main) {
        // Only 1 and 2 count as delivering; 0 and any other value give false.
        return (main == MAIN_DELIVER || main == MAIN_SUB_DELIVER);
    }

}
