/*
 * Builds a GET request for the banner list and parses the reply into BannerResponse, whose data
 * holds a BannerRootData.
 */
package net.talveren.estante.android.satellite.api.banner;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

/**
 * バナー情報取得apiのリクエストオブジェクト
 *
 */
public class BannerRequest extends NormalApiRequest<BannerResponse> {
    public BannerRequest(Context context, Response.Listener<BannerResponse> aListener, Response.ErrorListener errorListener) {
        // The endpoint path is the url_api_banner_list string resource, resolved through the
        // inherited getApiURL.
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_banner_list), aListener, errorListener, BannerResponse.class);
    }
}
