/*
 * Response for the favorite call, with the point totals under "data".
 */
package net.talveren.estante.android.satellite.api.favorite;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class FavoriteResponse extends BaseApiResponse {
    @SerializedName("data")     public FavoriteResponseData data;
}
