/*
 * Builds a GET request for the content list, with a URL made of the API host, a formatted path and
 * the UUID.
 */
package net.talveren.estante.android.satellite.api.content;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

/**
 * 作品リスト取得APIのリクエストオブジェクト
 *
 */
public class ContentListRequest extends NormalApiRequest<ContentListResponse> {
    public ContentListRequest(Context context, Response.Listener<ContentListResponse> lister, Response.ErrorListener errorListener) {
        super(context, Request.Method.GET, getApiURL(context, true), lister, errorListener, ContentListResponse.class);
    }
    protected static String getApiURL(Context context, boolean getEpisodeList) {
        // The boolean is a format argument to url_api_content_list; the constructor passes true.
        String apiPath = context.getString(R.string.url_api_content_list, getEpisodeList);
        // The inherited getUUID value is appended right after the path, with no separator added
        // here.
        return String.format("%s%s%s", "https://api.example/", apiPath, getUUID(context));
    }
}
