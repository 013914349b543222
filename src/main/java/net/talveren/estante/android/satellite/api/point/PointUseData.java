/*
 * Result of spending points: points, total_points and read_episode_limit, the last kept as a
 * string.
 */
package net.talveren.estante.android.satellite.api.point;

import com.google.gson.annotations.SerializedName;

public class PointUseData {
	@SerializedName("points")
	public int points;
	
	@SerializedName("total_points")
	public int total_points;

	@SerializedName("read_episode_limit")
	public String read_episode_limit;
}
