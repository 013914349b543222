/*
 * A theme entry with its id, theme text and version, which Gson fills from keys of the same names.
 */
package net.talveren.estante.android.satellite.api.search;

import com.google.gson.annotations.SerializedName;

public class ThemeData {
	@SerializedName("id")
	public int id;
	@SerializedName("theme")
	public String theme;
	@SerializedName("version")
	public int version;
}
