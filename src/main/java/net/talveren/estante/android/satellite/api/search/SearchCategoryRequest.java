/*
 * Builds a GET category search whose address is a string resource filled with the id and version
 * from a Bundle, and parses the reply as a SearchCategoryResponse.
 */
package net.talveren.estante.android.satellite.api.search;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class SearchCategoryRequest extends NormalApiRequest<SearchCategoryResponse> {
    public SearchCategoryRequest(Context context, Response.Listener lister,
			Response.ErrorListener errorListener, Bundle params) {
		super(context, Method.GET, getApiURL(context, R.string.url_api_search_category, params), lister, errorListener, SearchCategoryResponse.class);
	}
	
	protected static String getApiURL(Context context, int page_url_id, Bundle params) {
		// Bundle.getInt returns 0 for a missing key, so an absent id or version goes into the
		// address as 0.
		int id = params.getInt("id");
		int version = params.getInt("version");
		String format = context.getString(page_url_id, id, version);
		// Base, formatted path and getUUID value are joined with no separator between them.
		return String.format("%s%s%s", "https://api.comics-backend.example/", format, getUUID(context));
	}
}
