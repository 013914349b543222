/*
 * Sends the sign-up request through BaseApiCaller, typed with IdTokenSignUpRequest and
 * IdTokenSignUpResponse, and places its own listener between the network result and the caller.
 * When a response reports success, that listener stores the returned UUID and ID token through
 * IdentifierUtil. It then forwards every response, successful or not, to the listener given to the
 * constructor. Errors go to the caller's ApiErrorListener.
 */
package net.talveren.estante.android.satellite.api.api_caller;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.id_token.IdTokenSignUpRequest;
import net.talveren.estante.android.satellite.api.id_token.IdTokenSignUpResponse;
import net.talveren.estante.android.satellite.util.IdentifierUtil;

/**
 * IDトークン取得を行うAPIコーラー
 *
 */
public class SignUpApicaller extends BaseApiCaller {

    /**
     * コンストラクタ
     * @param context Context
     * @param costomListner 取得成功時の処理を記述したListener
     * @param customErrorListener 取得失敗時の処理を記述したListener
     */
    public SignUpApicaller(Context context, Response.Listener<IdTokenSignUpResponse> costomListner, ApiErrorListener customErrorListener) {
        super(context, IdTokenSignUpRequest.class, IdTokenSignUpResponse.class);
        // mMySignUpListener is already set here because field initializers run right after super()
        // returns; the caller's listener is kept apart and called from it.
        setListener(mMySignUpListener, customErrorListener);
        mCallerListener = costomListner;
    }

    /**
     * レスポンスのリスナー。 UUIDとIDトークンを保存し、呼び出し元へレスポンスを返す
     */
    protected Response.Listener<IdTokenSignUpResponse> mMySignUpListener = new Response.Listener<IdTokenSignUpResponse>() {
        @Override
        public void onResponse(IdTokenSignUpResponse response) {
            if (response.isSuccess()) {
                IdentifierUtil identifier = new IdentifierUtil(mContext);
                identifier.putUUID(response.data.uuid);
                identifier.putIdToken(response.data.id_token);
            }
            // Null when the caller passed no listener; the UUID and token are still stored in that
            // case.
            if (mCallerListener != null) {
                mCallerListener.onResponse(response);
            }
        }
    };

    private Response.Listener<IdTokenSignUpResponse> mCallerListener;
}
