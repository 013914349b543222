/*
 * Fetches an access token and stores it on success. When the reply reports an expired or invalid
 * ID token, it runs the ID token renewal API and then reissues the same access token request. The
 * constructor routes the base class callbacks to this class's own listeners, which handle token
 * and UUID errors before anything reaches the caller's listeners. While a renewal is in flight,
 * mIdTokenRenewApiCaller is non-null, and cancel and isCanceled act on it in place of the base
 * request.
 */
package net.talveren.estante.android.satellite.api.api_caller;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.access_token.AccessTokenRequest;
import net.talveren.estante.android.satellite.api.access_token.AccessTokenResponse;
import net.talveren.estante.android.satellite.api.id_token.IdTokenRenewResponse;
import net.talveren.estante.android.satellite.util.IdentifierUtil;

/**
 * アクセストークン取得APIクラス
 *
 */
public class AccessTokenApiCaller extends
        BaseApiCaller<AccessTokenRequest, AccessTokenResponse> {

    /**
     * Non-null only between callIdTokenRenewApi and either a successful renewal or a cancel.
     */
    private IdTokenRenewApiCaller mIdTokenRenewApiCaller = null;
    /**
     * リスナ--ア
     */
    protected Response.Listener<AccessTokenResponse> mMyAccessTokenListener = new Response.Listener<AccessTokenResponse>() {
        @Override
        public void onResponse(AccessTokenResponse response) {
            // Token errors are checked before isSuccess, so the caller never sees this response;
            // it hears only the outcome of the reissued request or an error.
            if (response.isIdTokenTimeout() || response.isIdTokenInvalid()) {
                /* IdToken有効期限切れ処理（トークン更新タイプ）――ユーザアクション非依存 */
                callIdTokenRenewApi();

            } else if (response.isUuidError()) {
                /* UUIDエラー処理 */
                callbackInvalidUUIDError(mCallerErrorListener);

            } else {
                // A non-success response that is neither a token error nor a UUID error still goes
                // to the caller's success listener, which must check isSuccess itself.
                if (response.isSuccess()) {
                    // アクセストークンを保存
                   IdentifierUtil identifierUtil = new IdentifierUtil(mContext);
                   identifierUtil.putAccessToken(response.data.access_token);
                }
                if (mCallerListener != null) {
                    mCallerListener.onResponse(response);
                }
            }
        }
    };

    /**
     * エラーリスナ
     */
    protected ApiErrorListener mMyAccessTokenErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            if (mCallerErrorListener != null) {
                mCallerErrorListener.onApiError(errorInfo);
            }
        }
    };

    private Response.Listener<AccessTokenResponse> mCallerListener;

    private ApiErrorListener mCallerErrorListener;

    /**
     * コンストラクタ
     *
     * @param context
     * @param listener
     * @param errorListener
     */
    public AccessTokenApiCaller(Context context,
                                Response.Listener<AccessTokenResponse> listener,
                                ApiErrorListener errorListener) {
        super(context, AccessTokenRequest.class, AccessTokenResponse.class);
        // The caller's listeners are kept separately, and the base class only ever calls the
        // internal ones.
        setListener(mMyAccessTokenListener, mMyAccessTokenErrorListener);

        mCallerListener = listener;
        mCallerErrorListener = errorListener;
    }

    /**
     * IDトークン更新APIを呼び出す
     */
    protected void callIdTokenRenewApi() {
        mIdTokenRenewApiCaller = new IdTokenRenewApiCaller(mContext,
                mIdTokenRenewResponseListener, mIdTokenErrorListener);
        // Passing false skips the connectivity check, since the server has just answered the
        // access token request.
        mIdTokenRenewApiCaller.execute(false);
    }

    /* IDトークン更新APIレスポンス */
    protected Response.Listener<IdTokenRenewResponse> mIdTokenRenewResponseListener = new Response.Listener<IdTokenRenewResponse>() {
        @Override
        public void onResponse(IdTokenRenewResponse response) {
            // On success, IdTokenRenewApiCaller has already saved the new ID token before this
            // listener runs.
            if (response.isSuccess()) {
                // The renewal is over, so cancel and isCanceled act on the re-queued request again.
                mIdTokenRenewApiCaller = null;
                // アクセストークンAPIをもう一度実行する
                executeRequest();

            } else if (response.isUuidError()) {
                // A UUID error during renewal reaches the caller as ERROR_UUID, and the access
                // token request is not reissued.
                callbackInvalidUUIDError(mCallerErrorListener);

            } else {
                // Any other renewal failure is reported as -3 with the server's result_cd.
                if (mCallerErrorListener != null) {
                    ApiErrorInfo errorInfo = new ApiErrorInfo();
                    errorInfo.resultCode = ApiErrorInfo.ERROR_API_RESULT;
                    errorInfo.resultCodeFromApi = response.result_cd;
                    mCallerErrorListener.onApiError(errorInfo);
                }
            }
        }
    };

    // IDトークン更新APIエラーレスポンス
    protected ApiErrorListener mIdTokenErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            if (mCallerErrorListener != null) {
                mCallerErrorListener.onApiError(errorInfo);
            }
        }
    };

    /**
     * 通信のキャンセルをチェック
     *
     * @return
     */
    @Override
    public boolean isCanceled() {
        // During a renewal this reports the renewal caller's state; otherwise it reports the base
        // request's state, which is true when nothing is pending.
        return mIdTokenRenewApiCaller == null ? super.isCanceled() : mIdTokenRenewApiCaller
                .isCanceled();
    }

    /**
     * 通信のキャンセル
     *
     * @return
     */
    @Override
    public boolean cancel() {
        // Cancelling during a renewal stops only the renewal request; a cancelled Volley request
        // delivers no response, so the reissue in the renewal listener never runs.
        if (mIdTokenRenewApiCaller != null && !mIdTokenRenewApiCaller.isCanceled()) {
            mIdTokenRenewApiCaller.cancel();
            mIdTokenRenewApiCaller = null;
            return true;
        } else {
            return super.cancel();
        }
    }
}
