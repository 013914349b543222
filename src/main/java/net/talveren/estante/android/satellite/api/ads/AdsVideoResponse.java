/*
 * Reply to the video-ad request; Gson decodes its data field into AdsVideoData.
 */
package net.talveren.estante.android.satellite.api.ads;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

// 動画広告表示用レスポンス情報。
public class AdsVideoResponse extends BaseApiResponse {
    @SerializedName("data") public AdsVideoData data;
}
