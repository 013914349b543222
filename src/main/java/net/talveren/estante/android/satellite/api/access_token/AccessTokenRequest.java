/*
 * POST request that trades the stored ID token for an access token. The constructor reads
 * identifiers through IdentifierUtil and places the ID token in the JSON body.
 */
package net.talveren.estante.android.satellite.api.access_token;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.BaseApiRequest;
import net.talveren.estante.android.satellite.util.IdentifierUtil;

/**
 * アクセストークン取得通信用リクエスター
 */
public class AccessTokenRequest extends BaseApiRequest<AccessTokenResponse> {
    public static final String PARAM_ID_TOKEN = "id_token"; // IDトークン投稿文字列

    /**
     * Extends BaseApiRequest rather than NormalApiRequest, so no access-token header is sent.
     */
    public AccessTokenRequest(Context context, Response.Listener<AccessTokenResponse> responseListener, Response.ErrorListener errorListener) {
        super(context, Request.Method.POST, getApiURL(context, R.string.url_api_access_token), responseListener, errorListener, AccessTokenResponse.class);

        IdentifierUtil identifierUtil = new IdentifierUtil(context);
        String uuid = identifierUtil.getUUID();
        String idToken = identifierUtil.getIdToken();

        setParams(uuid, idToken);
    }

    /**
     * リクエストボディに付与するパラメータの指定
     */
    public void setParams(String uuid, String idToken){
        // getBody serializes this single entry as {"id_token":"..."}.
        mParams.put(PARAM_ID_TOKEN, idToken);
    }
}
