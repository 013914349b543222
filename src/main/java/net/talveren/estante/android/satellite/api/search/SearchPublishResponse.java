/*
 * Publish search reply; data holds a SearchData with its list of episodes.
 */
package net.talveren.estante.android.satellite.api.search;

import com.google.gson.annotations.SerializedName;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class SearchPublishResponse extends BaseApiResponse {
    @SerializedName("data")
    public SearchData data;    
}
