/*
 * Holds the loading image address read from "img_url".
 */
package net.talveren.estante.android.satellite.api.loading_image;

import com.google.gson.annotations.SerializedName;

public class LoadingImageData{
    @SerializedName("img_url") public String img_url;
}
