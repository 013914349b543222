/*
 * Theme search result; search_result holds a list of CategoryData.
 */
package net.talveren.estante.android.satellite.api.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchThemeData {
	@SerializedName("search_result")
	public List<CategoryData> search_result;
}
