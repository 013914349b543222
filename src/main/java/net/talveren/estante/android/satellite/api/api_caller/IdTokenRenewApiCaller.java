/*
 * Calls the ID token renewal API. It saves the returned ID token whenever the response is
 * successful, then passes every response, successful or not, to the caller's listener. Errors go
 * straight from the base class to the caller's error listener.
 */
package net.talveren.estante.android.satellite.api.api_caller;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.id_token.IdTokenRenewRequest;
import net.talveren.estante.android.satellite.api.id_token.IdTokenRenewResponse;
import net.talveren.estante.android.satellite.util.IdentifierUtil;

/**
 * IDトークン更新APIクラス
 *
 */
public class IdTokenRenewApiCaller extends
        BaseApiCaller<IdTokenRenewRequest, IdTokenRenewResponse> {

    /**
     * コンストラクタ
     *
     * @param context
     * @param listener
     * @param errorListener
     */
    public IdTokenRenewApiCaller(Context context,
                                 Response.Listener<IdTokenRenewResponse> listener, ApiErrorListener errorListener) {
        super(context, IdTokenRenewRequest.class, IdTokenRenewResponse.class);
        // mBridgeListener is an instance field initialised before the constructor body runs, so it
        // is already non-null here.
        setListener(mBridgeListener, errorListener);

        mCallerListener = listener;

    }

    protected Response.Listener<IdTokenRenewResponse> mCallerListener;

    protected Response.Listener<IdTokenRenewResponse> mBridgeListener = new Response.Listener<IdTokenRenewResponse>() {
        @Override
        public void onResponse(IdTokenRenewResponse response) {
            if (response.isSuccess()) {
                IdentifierUtil identifierUtil = new IdentifierUtil(mContext);
                identifierUtil.putIdToken(response.data.id_token);
            }
            // The listener given to the constructor must not be null, since it is called here
            // without a check.
            mCallerListener.onResponse(response);
        }
    };

}
