/*
 * Sends a POST to the point use address and delivers the reply to the listener as a
 * PointUseResponse.
 */
package net.talveren.estante.android.satellite.api.point;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class PointUseRequest extends NormalApiRequest<PointUseResponse> {
	
	/**
	 * Key name for the episode id; the constructor does not add this parameter to the request.
	 */
	public static final String PARAM_EPISODE_ID = "episode_id";
	
    public PointUseRequest(Context context, Response.Listener lister,
			Response.ErrorListener errorListener) {
		super(context, Method.POST, getApiURL(context, R.string.url_api_point_use) , lister, errorListener, PointUseResponse.class);
	}

}
