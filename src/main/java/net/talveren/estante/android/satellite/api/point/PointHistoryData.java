/*
 * One dated group of the point history: the date string from point_date and its list of entries.
 */
package net.talveren.estante.android.satellite.api.point;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PointHistoryData {
	@SerializedName("point_date")
	public String point_date;
	
	@SerializedName("point_history")
	public ArrayList<PointHistoryDataItem> point_history;
}
