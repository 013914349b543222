/*
 * Builds the POST request for the analytics log API, resolving its URL from a string resource
 * through getApiURL and parsing replies as AnalysisResponse. The JSON body is attached afterwards,
 * as BaseApiCaller.executeRequest does through setBody.
 */
package net.talveren.estante.android.satellite.api.analysis;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

/**
 * アナリティクスログAPIのリクエスト
 *
 */
public class AnalysisRequest extends NormalApiRequest<AnalysisResponse> {
    public AnalysisRequest(Context context, Response.Listener listener,
            Response.ErrorListener errorListener) {
        super(context, Request.Method.POST, getApiURL(context, R.string.url_api_analysis), listener,
                errorListener, AnalysisResponse.class);
    }
}
