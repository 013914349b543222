/*
 * Point figures from the add reply, total_points and points, read by Gson.
 */
package net.talveren.estante.android.satellite.api.point;

import com.google.gson.annotations.SerializedName;

public class PointAddData {
	@SerializedName("total_points")
	public int total_points;
	
	@SerializedName("points")
	public int points;
}
