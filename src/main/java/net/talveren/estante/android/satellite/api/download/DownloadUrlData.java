/*
 * Holds the download URL string read from the response's "url" field.
 */
package net.talveren.estante.android.satellite.api.download;

import com.google.gson.annotations.SerializedName;

public class DownloadUrlData {
    @SerializedName("url") public String url;
}
