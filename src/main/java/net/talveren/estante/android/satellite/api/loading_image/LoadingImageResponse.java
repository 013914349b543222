/*
 * Response for the loading image call, with the image URL under "data".
 */
package net.talveren.estante.android.satellite.api.loading_image;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class LoadingImageResponse extends BaseApiResponse {
    @SerializedName("data")     public LoadingImageData data;
}
