/*
 * Publish search result; the JSON key episodes gives a list of integers.
 */
package net.talveren.estante.android.satellite.api.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchData {
	@SerializedName("episodes")
	public List<Integer> episodes;
}
