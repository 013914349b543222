/*
 * Response body for the download URL call, whose "data" object carries the URL.
 */
package net.talveren.estante.android.satellite.api.download;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class DownloadUrlResponse extends BaseApiResponse {
    @SerializedName("data")     public DownloadUrlData data;
}
