/*
 * Search result shared by the category and character replies: id, version and an index list of
 * integers.
 */
package net.talveren.estante.android.satellite.api.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultData {

	@SerializedName("id")
	public int id;
	@SerializedName("version")
	public int version;
	@SerializedName("index")
	public List<Integer> index;
}
