/*
 * Builds the GET request that checks Jump Plus purchase state and parses the reply into
 * JumpPlusPurchaseResponse. After the base constructor it calls setTimeout(10000, 1), matching the
 * association request.
 */
package net.talveren.estante.android.satellite.api.jump_plus;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class JumpPlusPurchaseRequest extends NormalApiRequest<JumpPlusPurchaseResponse>{
    public JumpPlusPurchaseRequest(Context context, Response.Listener listener, Response.ErrorListener errorListener){
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_jumpplus_purchase), listener, errorListener, JumpPlusPurchaseResponse.class);
        setTimeout(10000, 1);
    }
}
