/*
 * Holds the data part of the banner reply: a notice id and version plus the banner list, which
 * validate normalises in place.
 */
package net.talveren.estante.android.satellite.api.banner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * バナー取得APIのdata部分
 *
 */
public class BannerRootData {

    /**
     * お知らせID
     */
    @SerializedName(value ="notice_id")
    public int notice_id;

    /**
     * お知らせバージョン
     */
    @SerializedName(value ="notice_version")
    public int notice_version;

    @SerializedName(value ="banners")
    public List<BannerItemData> banners;

    /**
     * Replaces a null title, description, image_uri or link_uri in each banner with an empty
     * string; a null list is left as is and the notice fields are untouched.
     */
    public void validate() {
        if (banners == null) {
            return;
        }

        for (BannerItemData data : banners) {
            if (data.title == null) {
                data.title = "";
            }

            if (data.description == null) {
                data.description = "";
            }

            if (data.image_uri == null) {
                data.image_uri = "";
            }

            if (data.link_uri == null) {
                data.link_uri = "";
            }
        }
    }
}
