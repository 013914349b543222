/*
 * Builds the GET request for the notice list at the resource-defined URL. Gson maps the reply into
 * NoticeResponse, whose "data" array holds NoticeData entries.
 */
package net.talveren.estante.android.satellite.api.notice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

//お知らせリすと
public class NoticeRequest extends NormalApiRequest<NoticeResponse> {
    public NoticeRequest(Context context, Response.Listener<NoticeResponse> lister, Response.ErrorListener errorListener) {
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_notice_list), lister, errorListener, NoticeResponse.class);
    }
}
