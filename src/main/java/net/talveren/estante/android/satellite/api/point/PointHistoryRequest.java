/*
 * Fetches a fixed seven-day point history with a GET request and parses the reply as a
 * PointHistoryResponse.
 */
package net.talveren.estante.android.satellite.api.point;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class PointHistoryRequest extends NormalApiRequest<PointHistoryResponse> {
    
    public static final int POINT_HISTORY_DAYS = 7;
    
    public PointHistoryRequest(Context context, Response.Listener<PointHistoryResponse> lister,
				Response.ErrorListener errorListener) {
        // This call resolves to the static method declared below, so 7 fills the format as a day
        // count, not as a resource id.
        super(context, Method.GET, getApiURL(context, POINT_HISTORY_DAYS), lister, errorListener, PointHistoryResponse.class);
    }

    protected static String getApiURL(Context context, int days) {
        String format = context.getString(R.string.url_api_point_history, days);
        // Base, formatted path and getUUID value are joined with no separator, so any slash
        // between them has to come from the resource string.
        return String.format("%s%s%s", "https://api.comics-backend.example/", format, getUUID(context));
    }
}
