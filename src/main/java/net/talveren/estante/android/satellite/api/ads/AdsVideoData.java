/*
 * Gson holder for a video ad's image URI and the points it awards.
 */
package net.talveren.estante.android.satellite.api.ads;

import com.google.gson.annotations.SerializedName;

public class AdsVideoData {
    /** 画像ＵＲＬ */
    @SerializedName("image_uri") public String image_uri;

    /** 獲得ポイント */
    @SerializedName("points") public int points;
}
