/*
 * Builds a GET request for the app-version endpoint and has its JSON reply parsed into
 * AppVersionResponse.
 */
package net.talveren.estante.android.satellite.api.app_version;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

/**
 * アプリのバージョンを取得apiのリクエストオブジェクト
 */
public class AppVersionRequest extends NormalApiRequest<AppVersionResponse> {
    public AppVersionRequest(Context context, Response.Listener<AppVersionResponse> aListener, Response.ErrorListener errorListener) {
        // The URL comes from the url_api_app_version string resource via the inherited static
        // getApiURL, which can run inside the super(...) arguments.
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_app_version), aListener, errorListener, AppVersionResponse.class);
    }
}
