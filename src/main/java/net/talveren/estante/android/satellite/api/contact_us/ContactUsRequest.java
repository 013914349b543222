/*
 * Builds a POST request for the inquiry endpoint and parses its reply into ContactUsResponse.
 */
package net.talveren.estante.android.satellite.api.contact_us;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

/**
 * お問い合わせAPIのリクエストオブジェクト
 *
 */
public class ContactUsRequest extends NormalApiRequest<ContactUsResponse> {
    public ContactUsRequest(Context context, Response.Listener<ContactUsResponse> aListener, Response.ErrorListener errorListener) {
        // This constructor takes no parameter map; only the URL is fixed here, from the
        // url_api_inquiry resource through the inherited getApiURL.
        super(context, Request.Method.POST, getApiURL(context, R.string.url_api_inquiry), aListener, errorListener, ContactUsResponse.class);
    }
}
