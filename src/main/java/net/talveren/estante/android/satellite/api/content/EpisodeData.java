/*
 * Describes one episode and maps it to its thumbnail URL, thumbnail file and EPUB file. A
 * placeholder episode can be made with id DUMMY_ID, and an episode id can be read back from an
 * EPUB file name.
 */
package net.talveren.estante.android.satellite.api.content;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.SatellitePathUtil;

/**
 * APIレスポンスで返却されてきた個々のエピソードのメタ情報などを表すクラス
 *
 */
public class EpisodeData {

    public static final int DUMMY_ID = -1;

    /** エピソードID */
    @SerializedName("id")
    public int id;
    /** タイトル */
    @SerializedName("title")
    public String title;
    /** サムネイルURI */
    @SerializedName("thumbnail_uri")
    public String thumbnail_uri;
    /** 概要 */
    @SerializedName("summary")
    public String summary;
    /** 読める状態かどうか */
    @SerializedName("view_enabled")
    public boolean view_enabled;
    /** 読み可能期間 */
    @SerializedName("read_episodes_limit")
    public String read_limit;
    /** データバージョン */
    @SerializedName("data_version")
    public int data_version;
    /** ダウンロード済みフラグ */
    public boolean download = false;
    /** EPUB更新フラグ */
    public boolean epubUpdate = false;

    /**
     * ソート順
     */
    @SerializedName("sort_order")
    public int sort_order;

    /**
     * ContentData.validate overwrites this with the parent's content_id.
     */
    public int contentId;

    /**
     * ダミー情報を生成する
     * @return ダミー情報のEpisodeData
     */
    public static EpisodeData createDummyData() {

        EpisodeData data = new EpisodeData();
        // DUMMY_ID marks the placeholder that isDummyData checks for; thumbnail_uri is left null.
        data.id = DUMMY_ID;
        data.view_enabled = true;
        data.title = "";
        data.summary = "";

        return data;
    }

    /**
     * epubのファイル名からエピソードIDを取得する。
     * @throws IllegalArgumentException ファイル名が不正
     */
    public static int getEpisodeIdFromEpubFileName(String epubFileName) {
        // Example: "dir/123.epub" gives start 4 and end 7, so "123" is parsed to 123; without a
        // slash the name starts at index 0.
        int startIdx = epubFileName.lastIndexOf("/");
        if (startIdx == -1) {
            startIdx = 0;
        } else {
            // 区切り文字の次から
            startIdx++;
        }
        int endIdx = epubFileName.lastIndexOf(".");
        // A name with no dot is rejected; if the last dot lies before the start index, substring
        // throws StringIndexOutOfBoundsException instead.
        if (endIdx == -1) {
            throw new IllegalArgumentException();
        }

        String idString = epubFileName.substring(startIdx, endIdx);
        int episodeId = DUMMY_ID;
        try {
            episodeId = Integer.parseInt(idString);
        } catch (NumberFormatException e) {
            LogUtil.e(e);
        }

        return episodeId;
    }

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
        String targetDir = SatellitePathUtil.getEpisodeThumbnailPath(context);
        // Directory and episode id are format arguments to the path_episode_thumbnail resource.
        return context.getString(R.string.path_episode_thumbnail, targetDir, id);
    }

    /**
     * epubファイルのパスを取得。
     */
    public String getEpubPath(Context context) {
        // Keyed by the episode id alone.
        return SatellitePathUtil.getEpubFilePath(context, id);
    }

    /**
     * このエピソードデータがダミーかどうかを調べる
     * @return ダミーの場合はtrue
     */
    public boolean isDummyData() {
        return (id == DUMMY_ID);
    }

}
