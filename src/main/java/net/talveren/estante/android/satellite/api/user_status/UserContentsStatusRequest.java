/*
 * Builds a GET request to the URL that getApiURL resolves from the url_user_contents_status string
 * resource. It passes UserContentsStatusResponse.class to NormalApiRequest as the response type,
 * together with the success and error listeners.
 */
package net.talveren.estante.android.satellite.api.user_status;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class UserContentsStatusRequest extends NormalApiRequest<UserContentsStatusResponse> {

    public UserContentsStatusRequest(Context context, Response.Listener<UserContentsStatusResponse> listener, Response.ErrorListener errorListener) {
        super(context, Request.Method.GET, getApiURL(context, R.string.url_user_contents_status), listener, errorListener, UserContentsStatusResponse.class);
    }
}
