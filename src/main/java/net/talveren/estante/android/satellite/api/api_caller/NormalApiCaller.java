/*
 * Runs a target API. When the response reports an expired access or ID token, it fetches a new
 * access token through AccessTokenApiCaller and then sends the same target request again. Base
 * class deliveries reach mTargetApiListener, and only non-timeout responses and errors are passed
 * on to the caller. An optional Bundle is passed to the request class through a four-argument
 * constructor, which createRequest selects.
 */
package net.talveren.estante.android.satellite.api.api_caller;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;

import java.lang.reflect.InvocationTargetException;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.BaseApiResponse;
import net.talveren.estante.android.satellite.api.NormalApiRequest;
import net.talveren.estante.android.satellite.api.access_token.AccessTokenResponse;
import net.talveren.estante.android.satellite.util.LogUtil;

/**
 * アクセストークン取得APIの呼び出し処理をラップするクラス。 <br>
 * アクセストークンが切れている時に取得しなおしてAPIリクエストを再実行する処理を内包する。<br>
 *
 */
public class NormalApiCaller<T1 extends NormalApiRequest, T2 extends BaseApiResponse>
        extends BaseApiCaller<T1, T2> {

    /**
     * Held only while a token fetch is in flight; both access token listeners clear it.
     */
    protected AccessTokenApiCaller mAccessTokenApiCaller;
    protected Response.Listener<T2> mCallerListener;
    protected ApiErrorListener mCallerErrorListener;
    protected Bundle mArgs;


    /**
     * コンストラクタ
     *
     * @param context
     * @param requestClass
     * @param responseClass
     * @param listener
     * @param errorListener
     */
    public NormalApiCaller(Context context, Class<T1> requestClass, Class<T2> responseClass,
                           Response.Listener<T2> listener, ApiErrorListener errorListener) {
        // Null args keep the three-argument request constructor from the base class.
        this(context, requestClass, responseClass, listener, errorListener, null);
    }

    /**
     * コンストラクタ
     *
     * @param context
     * @param requestClass
     * @param responseClass
     * @param listener
     * @param errorListener
     * @param args
     */
    public NormalApiCaller(Context context, Class<T1> requestClass, Class<T2> responseClass,
                           Response.Listener<T2> listener, ApiErrorListener errorListener, Bundle args) {
        super(context, requestClass, responseClass);
        // setListener must run here so that every base-class delivery passes through the timeout
        // check first.
        setListener(mTargetApiListener, mTargetApiErrorListener);

        mCallerListener = listener;
        mCallerErrorListener = errorListener;
        mArgs = args;
    }

    /**
     * リスナ--ア
     */
    protected Response.Listener<T2> mTargetApiListener = new Response.Listener<T2>() {
        @Override
        public void onResponse(T2 response) {
            // An ID token timeout also goes to AccessTokenApiCaller, which renews the ID token
            // itself before fetching the access token.
            if (response.isAccessTokenTimeout() || response.isIdTokenTimeout()) {
                // アクセストークン取得APIを呼び出す
                mAccessTokenApiCaller = new AccessTokenApiCaller(mContext, mAccessTokenListener,
                        mAccessTokenErrorListener);
                // Passing false skips the connectivity check, since the target API has just
                // answered.
                mAccessTokenApiCaller.execute(false);
            } else {
                if (mCallerListener != null) {
                    mCallerListener.onResponse(response);
                }
            }
        }
    };

    /**
     * エラーリスナ
     */
    protected ApiErrorListener mTargetApiErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            if (mCallerErrorListener != null) {
                mCallerErrorListener.onApiError(errorInfo);
            }
        }
    };

    // アクセストークン取得APIレスポンス
    protected Response.Listener<AccessTokenResponse> mAccessTokenListener = new Response.Listener<AccessTokenResponse>() {
        @Override
        public void onResponse(AccessTokenResponse response) {
            // Cleared first, so the next timeout creates a fresh token caller.
            mAccessTokenApiCaller = null;
            // On success, AccessTokenApiCaller has already stored the new token; executeRequest
            // then sends a new request object built by createRequest.
            if (response.isSuccess()) {
                // エラーが発生しなかったら対象APIをもう一度実行する
                executeRequest();
            } else {
                // Unlike the renewal failure path, resultCodeFromApi is left unset here.
                if (mCallerErrorListener != null) {
                    ApiErrorInfo errorInfo = new ApiErrorInfo();
                    errorInfo.resultCode = ApiErrorInfo.ERROR_API_RESULT;
                    mCallerErrorListener.onApiError(errorInfo);
                }
            }
        }
    };

    // アクセストークン取得APIエラーレスポンス
    protected ApiErrorListener mAccessTokenErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            // Network, UUID and renewal errors from the token fetch are passed on to the caller
            // unchanged.
            mAccessTokenApiCaller = null;
            if (mCallerErrorListener != null) {
                mCallerErrorListener.onApiError(errorInfo);
            }
        }
    };

    @Override
    protected T1 createRequest() {
        T1 request;
        // Without args, the base class's three-argument reflective construction is used.
        if(mArgs == null) {
            request = super.createRequest();
        } else {
            request = null;
            try {
                // With args, the request class needs a public constructor taking (Context,
                // Listener, ErrorListener, Bundle); if none is found, request stays null and
                // executeRequest sends nothing.
                request = mRequestClass
                        .getConstructor(Context.class, Response.Listener.class,
                                Response.ErrorListener.class, Bundle.class)
                        .newInstance(mContext, mMyListener, mMyErrorListener, mArgs);

            } catch (InstantiationException e) {
                LogUtil.e(e);
            } catch (IllegalAccessException e) {
                LogUtil.e(e);
            } catch (NoSuchMethodException e) {
                LogUtil.e(e);
            } catch (InvocationTargetException e) {
                LogUtil.e(e);
            }
        }
        return request;
    }
}
