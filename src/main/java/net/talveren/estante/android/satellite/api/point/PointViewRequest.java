/*
 * Requests the point view with a GET and delivers the reply, parsed as a PointViewResponse, to the
 * listener or the error listener.
 */
package net.talveren.estante.android.satellite.api.point;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class PointViewRequest extends NormalApiRequest<PointViewResponse> {
	
	public PointViewRequest(Context context, Response.Listener<PointViewResponse> lister,
			Response.ErrorListener errorListener) {
		super(context, Method.GET, getApiURL(context, R.string.url_api_point_view) , lister, errorListener, PointViewResponse.class);
	}

}
