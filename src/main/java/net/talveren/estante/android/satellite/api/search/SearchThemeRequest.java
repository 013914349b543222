/*
 * Builds a GET theme search: the id and version from the Bundle fill the theme string resource,
 * and the reply is parsed as a SearchThemeResponse.
 */
package net.talveren.estante.android.satellite.api.search;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class SearchThemeRequest extends NormalApiRequest<SearchThemeResponse> {
    public SearchThemeRequest(Context context, Response.Listener lister,
			Response.ErrorListener errorListener, Bundle params) {
		super(context, Method.GET, getApiURL(context, R.string.url_api_search_theme, params), lister, errorListener, SearchThemeResponse.class);
	}

	protected static String getApiURL(Context context, int page_url_id, Bundle params) {

		// Absent keys read as 0, since getInt is called without a default.
		int id = params.getInt("id");
		int version = params.getInt("version");
		
		String format = context.getString(page_url_id, id, version);
		// No separator is added between the base, the path and the getUUID value.
		return String.format("%s%s%s", "https://api.comics-backend.example/", format, getUUID(context));
	}
}
