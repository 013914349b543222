/*
 * Holds the list of works from the content list reply and normalises their string fields.
 */
package net.talveren.estante.android.satellite.api.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

/**
 * 作品リスト取得APIのレスポンスを表すクラス
 *
 */
public class ContentListResponse extends BaseApiResponse {
    @SerializedName("data")
    public List<ContentData> data;

    /**
     * 各値を検証し不正な値があれば正常値へと変更する。
     */
    public void validate() {
        // Null content_name, title, summary and thumbnail_uri in each entry become empty strings;
        // episode strings are left to ContentData.validate, which this method does not call.
        if (data == null) {
            return;
        }

        for (ContentData content : data) {
            if (content.content_name == null) {
                content.content_name = "";
            }

            if (content.title == null) {
                content.title = "";
            }

            if (content.summary == null) {
                content.summary = "";
            }

            if (content.thumbnail_uri == null) {
                content.thumbnail_uri = "";
            }
        }

    }
}
