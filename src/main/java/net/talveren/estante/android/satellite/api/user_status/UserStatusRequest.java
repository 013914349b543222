/*
 * Builds a GET request to the URL that getApiURL resolves from the url_user_status string
 * resource, with UserStatusResponse as the response class. The lister parameter is the success
 * listener.
 */
package net.talveren.estante.android.satellite.api.user_status;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class UserStatusRequest extends NormalApiRequest<UserStatusResponse> {

    public UserStatusRequest(Context context, Response.Listener<UserStatusResponse> lister, Response.ErrorListener errorListener) {
        super(context, Request.Method.GET, getApiURL(context, R.string.url_user_status), lister, errorListener, UserStatusResponse.class);
    }
}
