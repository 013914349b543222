/*
 * Builds a GET search over a range of years and months read from a Bundle, and parses the reply as
 * a SearchPublishResponse.
 */
package net.talveren.estante.android.satellite.api.search;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class SearchPublishRequest extends NormalApiRequest<SearchPublishResponse> {
    public SearchPublishRequest(Context context, Response.Listener lister,
			Response.ErrorListener errorListener, Bundle params) {
		super(context, Method.GET, getApiURL(context, R.string.url_api_search_pupblish, params), lister, errorListener, SearchPublishResponse.class);
	}
	
	protected static String getApiURL(Context context, int page_url_id, Bundle params) {
		int fromYear = params.getInt("fromYear");
		int fromtMonth = params.getInt("fromMonth");
		// toYear and toMonth default to -1 to mark them as absent, while fromYear and fromMonth
		// read as 0 when missing.
		int toYear = params.getInt("toYear", -1);
		int toMonth = params.getInt("toMonth", -1);
		
		// No end of range given: search the single starting month
		if (toYear == -1 && toMonth == -1) {
			toYear = fromYear;
			toMonth = fromtMonth;
		}
		
		String format = context.getString(page_url_id, fromYear, fromtMonth, toYear, toMonth);
		return String.format("%s%s%s", "https://api.comics-backend.example/", format, getUUID(context));
	}
}
