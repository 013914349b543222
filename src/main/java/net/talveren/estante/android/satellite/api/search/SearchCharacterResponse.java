/*
 * Character search reply; data is a SearchResultData, the same shape as the category search reply.
 */
package net.talveren.estante.android.satellite.api.search;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class SearchCharacterResponse extends BaseApiResponse {
	@SerializedName("data")
	public SearchResultData data;
}
