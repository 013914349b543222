/*
 * Builds a GET character search: the id and version from the Bundle fill the character search
 * string resource, and the reply is parsed as a SearchCharacterResponse.
 */
package net.talveren.estante.android.satellite.api.search;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class SearchCharacterRequest extends NormalApiRequest<SearchCharacterResponse> {
    public SearchCharacterRequest(Context context, Response.Listener lister,
			Response.ErrorListener errorListener, Bundle params) {
		super(context, Method.GET, getApiURL(context, R.string.url_api_search_charactor, params), lister, errorListener, SearchCharacterResponse.class);
	}

	protected static String getApiURL(Context context, int page_url_id, Bundle params) {
		// Missing keys read as 0 because getInt is called without a default.
		int id = params.getInt("id");
		int version = params.getInt("version");
		String format = context.getString(page_url_id, id, version);
		// For example, id 12 and version 3 become the resource's two format arguments, and then
		// the UUID is appended directly with no separator.
		return String.format("%s%s%s", "https://api.comics-backend.example/", format, getUUID(context));
	}
}
