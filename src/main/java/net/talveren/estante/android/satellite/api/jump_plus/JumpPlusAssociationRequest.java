/*
 * Builds the POST request that associates the account with the Jump Plus service. It applies
 * setTimeout(10000, 1) after construction, the same values JumpPlusPurchaseRequest uses, and
 * parses the reply as JumpPlusAssociationResponse.
 */
package net.talveren.estante.android.satellite.api.jump_plus;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class JumpPlusAssociationRequest extends NormalApiRequest<JumpPlusPurchaseResponse>{
    public JumpPlusAssociationRequest(Context context, Response.Listener listener, Response.ErrorListener errorListener){
        super(context, Request.Method.POST, getApiURL(context, R.string.url_api_jumpplus_association), listener, errorListener, JumpPlusAssociationResponse.class);
        setTimeout(10000, 1);
    }
}
