/*
 * Base for the API callers. It builds a Volley request by reflection from the request class, adds
 * the stored parameters and JSON body, queues the request, and reduces the results to one success
 * listener and one ApiErrorListener. Volley callbacks first reach mMyListener and
 * mMyErrorListener, which clear the current request and then deliver the response, turn a 401 body
 * into a response, or retry. Subclasses call setListener in their constructors to insert their own
 * listeners. execute starts a call, and executeRequest is the re-entry point used for retries and
 * token refresh.
 */
package net.talveren.estante.android.satellite.api.api_caller;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.BaseApiRequest;
import net.talveren.estante.android.satellite.api.BaseApiResponse;
import net.talveren.estante.android.satellite.util.ConnectionUtil;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.VolleyUtil;

import org.json.JSONObject;

/**
 * API発行下請けの基底クラス
 *
 */
public abstract class BaseApiCaller<T1 extends BaseApiRequest, T2 extends BaseApiResponse> {
    /**
     * With the default of 1, a failing request is sent at most twice: the count goes to 1 and
     * retries, then to 2 and reports a network error.
     */
    public static final int DEFAULT_RETRY_SETTING = 1;

    /**
     * 現在実行中のリクエスト
     */
    private T1 mCurrentRequest = null;

    /**
     * 成功時に呼び出されるリスナー
     */
    protected Response.Listener<T2> mListener;

    /**
     * 失敗時に呼び出されるリスナー
     */
    protected ApiErrorListener mApiErrorListener;

    /**
     * API実行のコンテキスト
     */
    protected Context mContext;

    /**
     * リクエスト時に送信するパラメータ
     */
    protected Map<String, String> mParams = new HashMap<String, String>();

    /**
     * リクエスト時に送信するjson
     */
    protected JSONObject mJSONObject;

    /**
     * リクエスト時のリトライ回数
     */
    protected int mRetrySetting = DEFAULT_RETRY_SETTING;

    /**
     * 現在のリトライ回数
     */
    protected int mRetryCount;

    /**
     * リクエストのクラス
     */
    protected Class<T1> mRequestClass;

    /**
     * レスポンスのクラス
     */
    protected Class<T2> mResponseClass;

    /**
     * リクエストの成功時のリスナー
     * <p/>
     * リクエストの管理処理を行った後に通知する
     */
    protected Response.Listener<T2> mMyListener = new Response.Listener<T2>() {
        // mCurrentRequest is cleared first, so once a reply has arrived isCanceled reports true
        // and cancel does nothing. mListener must already be set through setListener, because it
        // is called without a check.
        @Override
        public void onResponse(T2 response) {
            mCurrentRequest = null;
            mListener.onResponse(response);
        }

    };

    /**
     * リクエストの失敗時のリスナー
     * <p/>
     * リクエストの管理処理を行った後リトライor失敗を通知
     */
    protected Response.ErrorListener mMyErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The request is cleared before any retry, so executeRequest can install the new one.
            mCurrentRequest = null;
            // volley errorをresponse dataに変換して処理
            T2 errorResponse = parseVolleyError(error, mResponseClass);
            // A 401 whose body parses as the response class is delivered as a normal response, so
            // subclasses can read its token-timeout flags. A 401 that fails to parse falls through
            // to the retry logic.
            if (errorResponse != null) {
                // 変換に成功したらレスポンスとして通知
                mListener.onResponse(errorResponse);

            } else {
                // An HTTP 500 reports -4 once, with no retry.
                if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                    callbackNetworkError(mApiErrorListener, ApiErrorInfo.ERROR_SERVER);
                    return;
                }
                // The counter is reset only in execute, so resends made by executeRequest during
                // token refresh share this count. Example: with setRetry(2), up to three sends
                // happen before ERROR_NETWORK.
                mRetryCount++;
                if (mRetryCount <= mRetrySetting) {
                    executeRequest();
                } else {
                    callbackNetworkError(mApiErrorListener, ApiErrorInfo.ERROR_NETWORK);
                }
            }
        }
    };

    /**
     * コンストラクタ
     *
     * @param context
     * @param requestClass
     * @param responseClass
     */
    public BaseApiCaller(Context context, Class<T1> requestClass, Class<T2> responseClass) {
        mContext = context;
        mRequestClass = requestClass;
        mResponseClass = responseClass;
    }

    /**
     * リスナーの設定
     *
     * @param listener
     * @param errorListener
     */
    public void setListener(Response.Listener<T2> listener, ApiErrorListener errorListener) {
        mListener = listener;
        mApiErrorListener = errorListener;
    }

    /**
     * リクエストの実行
     *
     * @param isCheck
     */
    public void execute(boolean isCheck) {
        // With isCheck true and no connection, the error listener is called synchronously and
        // nothing is queued.
        if (isCheck && !ConnectionUtil.isNetworkConnected(mContext)) {
            callbackNetworkError(mApiErrorListener, ApiErrorInfo.ERROR_NETWORK);
        } else {
            // Resetting here gives each execute call the full retry budget.
            mRetryCount = 0;
            executeRequest();
        }
    }

    /**
     * 内部リクエスト発行処理
     */
    protected void executeRequest() {
        // createRequest returns null when reflection fails; in that case nothing is sent and no
        // listener is ever called.
        mCurrentRequest = createRequest();
        if (mCurrentRequest != null) {
            // The stored parameters are copied into the new request's map on every send, so
            // retried and reissued requests carry them too.
            if (mParams.size() > 0) {
                Map<String, String> params = mCurrentRequest.getRequestParams();
                params.putAll(mParams);
            }
            if (mJSONObject != null) {
                mCurrentRequest.setBody(mJSONObject);
            }
            RequestQueue queue = VolleyUtil.getRequestQueue(mContext);
            queue.add(mCurrentRequest);
        }
    }

    /**
     * リクエスト作成
     */
    protected T1 createRequest() {
        // The request class needs a public constructor taking (Context, Response.Listener,
        // Response.ErrorListener), because getConstructor finds only public ones. Every reflection
        // failure is logged and yields null.
        T1 request = null;
        try {
            request = mRequestClass
                    .getConstructor(Context.class, Response.Listener.class,
                            Response.ErrorListener.class)
                    .newInstance(mContext, mMyListener, mMyErrorListener);

        } catch (InstantiationException e) {
            LogUtil.e(e);
        } catch (IllegalAccessException e) {
            LogUtil.e(e);
        } catch (NoSuchMethodException e) {
            LogUtil.e(e);
        } catch (InvocationTargetException e) {
            LogUtil.e(e);
        }
        return request;
    }

    /**
     * UUIDエラー通知
     *
     * @param errorListener
     */
    protected void callbackInvalidUUIDError(ApiErrorListener errorListener) {
        if (errorListener != null) {
            ApiErrorInfo errorInfo = new ApiErrorInfo();
            errorInfo.resultCode = ApiErrorInfo.ERROR_UUID;
            errorListener.onApiError(errorInfo);
        }
    }

    /**
     * Networkエラー通知
     */
    protected void callbackNetworkError(ApiErrorListener errorListener, int resultCode) {
        if (errorListener != null) {
            ApiErrorInfo errorInfo = new ApiErrorInfo();
            errorInfo.resultCode = resultCode;
            errorListener.onApiError(errorInfo);
        }
    }

    /**
     * 通信のキャンセルをチェック
     *
     * @return
     */
    public boolean isCanceled() {
        // No current request counts as cancelled, which covers both a call not yet started and one
        // already answered.
        return (mCurrentRequest == null ? true : mCurrentRequest.isCanceled());
    }

    /**
     * 通信のキャンセル
     *
     * @return
     */
    public boolean cancel() {
        // Returns true only when a pending, not-yet-cancelled request was actually cancelled.
        boolean isCanceled = false;
        if (!isCanceled()) {
            mCurrentRequest.cancel();
            mCurrentRequest = null;
            isCanceled = true;
        }
        return isCanceled;
    }

    /**
     * Returns the live map, so callers add parameters by changing it before execute.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * The same JSON object is attached to every request this caller sends, including retries.
     */
    public void setBody(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    /**
     * 401をレスポンスに変換する処理を実装
     *
     * @param volleyError
     * @param responseClass
     */
    protected T2 parseVolleyError(VolleyError volleyError, Class<T2> responseClass)
            throws JsonSyntaxException {
        // Only a 401 is converted. Other statuses, an unsupported charset, or a body that is not
        // valid JSON for the class all yield null and take the retry path.
        T2 response = null;
        if (volleyError != null && volleyError.networkResponse != null
                && volleyError.networkResponse.statusCode == 401) {
            NetworkResponse netWorkResponse = volleyError.networkResponse;
            String resultStr;
            try {
                resultStr = new String(netWorkResponse.data, HttpHeaderParser
                        .parseCharset(netWorkResponse.headers));
                Gson gson = new Gson();
                response = gson.fromJson(resultStr, responseClass);
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(e);
            } catch (JsonSyntaxException e) {
                LogUtil.e(e);
            }
        }
        return response;
    }

    /**
     * リトライ回数設定
     *
     * @param retrySetting
     */
    public void setRetry(int retrySetting) {
        // This sets the number of resends after the first attempt, not the total number of sends.
        mRetrySetting = retrySetting;
    }
}
