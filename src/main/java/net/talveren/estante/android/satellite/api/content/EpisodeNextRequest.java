/*
 * Builds a GET request for the episode after a given one and parses the reply into
 * EpisodeDetailResponse, the same type the detail request uses.
 */
package net.talveren.estante.android.satellite.api.content;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

/**
 * 次のエピソードを取得するAPIのリクエストオブジェクト
 *
 */
public class EpisodeNextRequest extends NormalApiRequest<EpisodeDetailResponse> {
    public EpisodeNextRequest(Context context, Response.Listener lister, Response.ErrorListener errorListener, Bundle args) {
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_episode_next, args), lister, errorListener, EpisodeDetailResponse.class);
    }
    protected static String getApiURL(Context context, int stringId, Bundle args) {
        int episodeId = args.getInt("episodeId");
        // The host, the url_api_episode_next resource formatted with the episode id (0 if the key
        // is missing) and the inherited UUID are joined with no separators added.
        return String.format("%s%s%s", "https://api.example/", context.getString(stringId, episodeId), getUUID(context));
    }
}
