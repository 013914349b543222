/*
 * Builds a GET request for one episode's details, putting the episode id from the Bundle into the
 * URL path.
 */
package net.talveren.estante.android.satellite.api.content;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

/**
 * エピソードの詳細情報取得APIのリクエストオブジェクト
 *
 */
public class EpisodeDetailRequest extends NormalApiRequest<EpisodeDetailResponse> {
    public EpisodeDetailRequest(Context context, Response.Listener lister, Response.ErrorListener errorListener, Bundle args) {
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_episode_detail, args), lister, errorListener, EpisodeDetailResponse.class);
    }
    /**
     * Static because it is evaluated inside the super(...) arguments, before the instance exists.
     */
    protected static String getApiURL(Context context, int stringId, Bundle args) {
        // Bundle.getInt returns 0 when the "episodeId" key is absent, and that 0 then goes into
        // the URL.
        int episodeId = args.getInt("episodeId");
        return String.format("%s%s%s", "https://api.example/", context.getString(stringId, episodeId), getUUID(context));
    }
}
