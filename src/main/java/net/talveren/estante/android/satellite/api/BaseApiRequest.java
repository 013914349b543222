/*
 * Sends a request with Volley, decodes the JSON reply with Gson into the given BaseApiResponse
 * subclass and passes it to a typed listener. The constructor sets a single-attempt timeout, then
 * calls setRequestHeader, which subclasses extend to add headers. Volley reads parameters and
 * headers from maps through getParams and getHeaders. getBody sends JSON built either from a
 * setBody object or from the parameter map.
 */
package net.talveren.estante.android.satellite.api;

import android.content.Context;
import android.support.annotation.StringRes;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.DeviceUtil;
import net.talveren.estante.android.satellite.util.LogUtil;

import org.json.JSONObject;

abstract public class BaseApiRequest<T extends BaseApiResponse> extends Request {
    public static final String HEADER_PARAM_DEVICE_INFO = "X-App-Device-Info"; // デバイス情報
    public static final String HEADER_PARAM_REQUEST_UUID = "X-App-Request-Uuid"; // UUID発行時のリクエスト情報

    public static final String PARAM_APP_UUID = "X-App-Uuid"; // アプリUUID

    // タイムアウト設定
    public static final int DEFAULT_TIMEOUT = 5 * 1000; // デフォルト
    public static final int JUMP_PLUS_TIMEOUT = 10 * 1000; // ジャンプ+用

    // リトライ回数
    public static final int DEFAULT_RETRY_COUNT = 0;

    protected final Gson mGson = new Gson();
    protected Map<String, String> mParams = new HashMap<>();
    protected Map<String, String> mHeaders = new HashMap<>();

    private Response.Listener<T> mListener = null;
    protected Context mContext;
    protected Class<T> mResponseClass;

    /**
     * mContext is assigned before setRequestHeader runs because the NormalApiRequest override
     * reads it. Subclass constructor bodies have not run yet at that point, so overrides may use
     * only base fields.
     */
    protected BaseApiRequest(Context context, int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> responseClass) {
        super(method, url, errorListener);
        setResponseListener(listener);
        mContext = context;
        mResponseClass = responseClass;
        setTimeout(DEFAULT_TIMEOUT, DEFAULT_RETRY_COUNT);
        setRequestHeader();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    public Map<String, String> getRequestParams() {
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    /**
     * Decodes the bytes with the charset named in the headers, parses them as mResponseClass and
     * attaches cache data from the same headers. Missing data or headers, an unknown charset or
     * bad JSON each become a ParseError, which Volley hands to the error listener instead of to
     * deliverResponse.
     */
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result = null;
        try {
            if (null != response && null != response.data && null != response.headers) {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                result = Response.success(mGson.fromJson(jsonString, mResponseClass),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new ParseError(new NullPointerException("")));
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            LogUtil.e(e);
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    /**
     * The cast holds because a success result is built only from mResponseClass. With no listener
     * set, the decoded reply is dropped.
     */
    @Override
    protected void deliverResponse(Object response) {
        if (null != mListener) {
            mListener.onResponse((T) response);
        }
    }

    protected void setRequestHeader() {
        String deviceInfo = DeviceUtil.getDeviceInfo();
        mHeaders.put(HEADER_PARAM_DEVICE_INFO, deviceInfo);
    }

    /**
     * A retry count of 0 means a single attempt, and the timeout is in milliseconds, so
     * DEFAULT_TIMEOUT waits 5000 ms.
     */
    protected void setTimeout(int timeoutMsec, int retryCount) {
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMsec, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        setRetryPolicy(policy);
    }

    public void setResponseListener(Response.Listener<T> mListener) {
        this.mListener = mListener;
    }

    @StringRes
    protected static String getApiURL(Context context, int resId) {
        // Each call yields a different URL, since getUUID appends a fresh random UUID query after
        // the resource path.
        return String.format("%s%s%s", "https://api.manga-app.example/", context.getString(resId), getUUID(context));
    }

    protected static String getUUID(Context context) {
        return context.getString(R.string.url_api_query_uuid, UUID.randomUUID().toString());
    }

    public Class<T> getResponseClass() {
        return mResponseClass;
    }

    /**
     * Set by setBody; when non-null it replaces the parameter map as the body.
     */
    private JSONObject mJSONObject;

    @Override
    public String getBodyContentType() {
        // Uses the same parameter encoding that getBody uses for the bytes, so the declared
        // charset matches.
        return mContext.getString(R.string.mime_type_json, getParamsEncoding());
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;

        // With no setBody object and an empty map, the body stays null and nothing is sent.
        if (null == mJSONObject) {
            // Map generated JSONObject body and set it using map.
            if (null != mParams && mParams.size() > 0) {
                // Each map entry becomes a string field, e.g. id_token becomes {"id_token":"..."}.
                JSONObject jsonObject = new JSONObject(mParams);
                body = createJsonBody(jsonObject, getParamsEncoding());
            }
        }
        else {
            // directly use generated JSONObject for body.
            body = createJsonBody(mJSONObject, getParamsEncoding());
        }

        return body;
    }

    /**
     * An unsupported encoding is logged and yields null, so the request goes out without a body.
     */
    protected byte[] createJsonBody(JSONObject jsonObject, String paramsEncoding) {
        byte[] body = null;
        try {
            String jsonText = jsonObject.toString();
            body = jsonText.getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
        }
        return body;
    }

    /**
     * getParams still returns the map, but getBody ignores the map once an object is set.
     */
    public void setBody(JSONObject json) {
        mJSONObject = json;
    }
}
