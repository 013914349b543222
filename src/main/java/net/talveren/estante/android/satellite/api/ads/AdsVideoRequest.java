/*
 * GET request for video-ad data that carries the access-token header. The screen type and ad type,
 * taken from a Bundle, are placed in the URL.
 */
package net.talveren.estante.android.satellite.api.ads;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

/**
 * 動画広告表示用リクエスター
 */
public class AdsVideoRequest extends NormalApiRequest<AdsVideoResponse> {

    public AdsVideoRequest(Context context, Response.Listener listener, Response.ErrorListener errorListener, Bundle bundle) {
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_ads_video, bundle), listener, errorListener, AdsVideoResponse.class);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so absent values appear as 0. Both values fill
     * the url_api_ads_video resource before the random UUID query is appended.
     */
    protected static String getApiURL(Context context, int resId, Bundle bundle) {
        int adsScreenType = bundle.getInt(KEY_ADS_SCREEN_TYPE);
        int adsType = bundle.getInt(KEY_ADS_TYPE);
        return String.format("%s%s%s", "https://api.manga-app.example/", context.getString(resId, adsScreenType, adsType), getUUID(context));
    }
}
