/*
 * Builds the GET request for the loading screen image, parsed into LoadingImageResponse. Like the
 * sign-up request, it uses BaseApiRequest and adds an X-App-Uuid header to the common ones.
 */
package net.talveren.estante.android.satellite.api.loading_image;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.BaseApiRequest;

public class LoadingImageRequest extends BaseApiRequest<LoadingImageResponse> {
    public LoadingImageRequest(Context context, Response.Listener<LoadingImageResponse> lister, Response.ErrorListener errorListener) {
        super(context, Request.Method.GET, getApiURL(context, R.string.url_api_loading_image), lister, errorListener, LoadingImageResponse.class);
    }

    /**
     * Headers are laid down by the base class first, then the app uuid entry is added.
     */
    @Override
    protected void setRequestHeader() {
        //共通で必要とされるヘッダーを仕込む
        super.setRequestHeader();

        mHeaders.put("X-App-Uuid", "YOUR_X_APP_UUID");
    }
}
