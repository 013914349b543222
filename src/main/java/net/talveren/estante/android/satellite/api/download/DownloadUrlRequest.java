/*
 * Builds the GET request that asks the API for an episode's download URL, parsed into
 * DownloadUrlResponse. Unlike the other requests, it builds its own URL from the caller's Bundle.
 */
package net.talveren.estante.android.satellite.api.download;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.NormalApiRequest;

public class DownloadUrlRequest extends NormalApiRequest<DownloadUrlResponse> {
    public DownloadUrlRequest(Context context, Response.Listener lister, Response.ErrorListener errorListener, Bundle args) {
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_download_url, args), lister, errorListener, DownloadUrlResponse.class);
    }

    /**
     * Joins a fixed base address, the resource string formatted with the episode id, and
     * getUUID(context). For example, episodeId 42 is substituted into the template before the uuid
     * is appended. A Bundle without "episodeId" yields 0 from getInt; a null Bundle throws.
     */
    protected static String getApiURL(Context context, int urlId, Bundle args){
        int episodeId = args.getInt("episodeId");
        return String.format("%s%s%s", "https://api.comics-service.example/",
                context.getString(urlId, episodeId), getUUID(context));
    }
}
