/*
 * Points returned after a favorite, plus the user's running total.
 */
package net.talveren.estante.android.satellite.api.favorite;

import com.google.gson.annotations.SerializedName;

public class FavoriteResponseData {
    @SerializedName("points")           public int points;
    @SerializedName("total_points")     public int total_points;
}
