/*
 * Builds the GET request that signs the app up for an id token and parses the reply into
 * IdTokenSignUpResponse. It extends the common headers with an app uuid header.
 */
package net.talveren.estante.android.satellite.api.id_token;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.BaseApiRequest;

public class IdTokenSignUpRequest extends BaseApiRequest<IdTokenSignUpResponse> {
    public IdTokenSignUpRequest(Context context, Response.Listener<IdTokenSignUpResponse> lister, Response.ErrorListener errorListener) {
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_id_token_sign_up), lister, errorListener, IdTokenSignUpResponse.class);
    }

    /**
     * The base headers are added first, and the X-App-Uuid entry is put after them.
     */
    @Override
    protected void setRequestHeader() {
        //共通で必要とされるヘッダーを仕込む
        super.setRequestHeader();

        mHeaders.put("X-App-Uuid", "YOUR_X_APP_UUID");
    }
}
