/*
 * Builds the POST request to the favorite endpoint, parsed into FavoriteResponse. No parameters
 * are added here, so anything posted must come from the base request or the caller.
 * FavoriteItemData.setParams fills a map with the favorite fields.
 */
package net.talveren.estante.android.satellite.api.favorite;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class FavoriteRequest extends NormalApiRequest<FavoriteResponse>{
    public FavoriteRequest(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, Request.Method.POST, getApiURL(context, R.string.url_api_favorite), listener, errorListener, FavoriteResponse.class);
    }
}
