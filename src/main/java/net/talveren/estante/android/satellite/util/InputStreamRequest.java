/*
 * Volley GET request that downloads a whole response body and hands it to a listener as a stream
 * over the bytes already in memory. It never uses the cache and makes a single attempt with a
 * 30-second timeout. Failures go to the Volley error listener given to the constructor.
 */
package net.talveren.estante.android.satellite.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * ファイルをダウンロードし、その内容をInputStreamで返すGETリクエスト
 */
public class InputStreamRequest extends Request<InputStream> {
    /** ファイルは大きいので長めに待つ */
    public static final int TIMEOUT = 30 * 1000;

    public interface InputStreamRequestListener {
        void onResponse(InputStream response);
    }

    private final InputStreamRequestListener mListener;

    public InputStreamRequest(String url, InputStreamRequestListener listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
        setShouldCache(false);
        // A retry count of 0 means one attempt only; the backoff multiplier then has no effect.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        // The entire file is held in response.data, so the stream reads from memory, not from the
        // network.
        return Response.success(new ByteArrayInputStream(response.data), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(InputStream response) {
        // Volley's default delivery calls this on the main thread, so the listener should not do
        // long reads here.
        mListener.onResponse(response);
    }
}
