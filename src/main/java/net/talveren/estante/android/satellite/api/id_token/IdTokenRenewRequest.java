/*
 * Builds the POST request that renews the id token, using BaseApiRequest rather than
 * NormalApiRequest. The constructor reads the stored identifiers from IdentifierUtil and puts the
 * uuid into mParams as the request parameter. The reply is parsed into IdTokenRenewResponse.
 */
package net.talveren.estante.android.satellite.api.id_token;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.BaseApiRequest;
import net.talveren.estante.android.satellite.util.IdentifierUtil;

public class IdTokenRenewRequest extends BaseApiRequest<IdTokenRenewResponse> {
    public IdTokenRenewRequest(Context context, Response.Listener<IdTokenRenewResponse> lister, Response.ErrorListener errorListener) {
        super(context, Request.Method.POST, getApiURL(context, R.string.url_api_id_token_renew), lister, errorListener, IdTokenRenewResponse.class);
        // Identifiers are read when the request is constructed, so the uuid sent is whatever is
        // stored at that moment.
        IdentifierUtil util = new IdentifierUtil(context);
        String uuid = util.getUUID();
        String idToken = util.getIdToken();
        setParams(uuid, idToken);
    }

    public static final String PARAM_UUID = "uuid";

    /**
     * Writes the uuid under "uuid" into mParams, which the base constructor has already run to
     * prepare.
     */
    private void setParams(String uuid, String id_token){
        mParams.put(PARAM_UUID, uuid);
    }
}
