/*
 * One point history entry with an action name, points, a numeric type and expected points, each
 * read from a JSON key of the same name.
 */
package net.talveren.estante.android.satellite.api.point;

import com.google.gson.annotations.SerializedName;

public class PointHistoryDataItem {
	@SerializedName("action_name")
	public String action_name;
	
	@SerializedName("points")
	public int points;
	
	@SerializedName("type")
	public int type;
	
	@SerializedName("expected_points")
	public int expected_points;
}
