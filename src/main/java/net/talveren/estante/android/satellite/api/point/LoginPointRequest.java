/*
 * Builds a GET request to the login point address, which comes from a string resource, and hands
 * the reply to the listener or the error listener, parsed as a LoginPointResponse.
 */
package net.talveren.estante.android.satellite.api.point;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class LoginPointRequest extends NormalApiRequest<LoginPointResponse> {

	public LoginPointRequest(Context context, Response.Listener<LoginPointResponse> lister,
			Response.ErrorListener errorListener) {
		super(context, Method.GET, getApiURL(context, R.string.url_api_login_point) , lister, errorListener, LoginPointResponse.class);
	}

}
