/*
 * Base for requests that send the stored access token as a header, added on top of the device-info
 * header from BaseApiRequest. It also holds the Bundle keys that subclasses use for request
 * values.
 */
package net.talveren.estante.android.satellite.api;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.util.IdentifierUtil;

// アクセストークンが必要な時に使用するAPI
// 通常のAPIリクエストはこのクラスを継承して実装を行う
abstract public class NormalApiRequest<T extends BaseApiResponse> extends BaseApiRequest {
    /** Request Header Params */
    public static final String HEADER_PARAM_ACCESS_TOKEN = "X-App-Access-Token"; // アクセストークン

    /** reqパラメータ用のキー一覧 */
    public static final String KEY_EPISODE_ID = "episodeId";
    public static final String KEY_DOWNLOAD_URL = "downloadUrl";
    public static final String KEY_ADS_SCREEN_TYPE = "adsScreenType";
    public static final String KEY_ADS_TYPE = "adsType";

    protected NormalApiRequest(Context context, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Class responseClass) {
        super(context, method, url, listener, errorListener, responseClass);
    }

    @Override
    protected void setRequestHeader() {
        super.setRequestHeader();
        // Runs from the base constructor, so the token is read once when the request is built.
        IdentifierUtil identifierUtil = new IdentifierUtil(mContext);
        String accessToken = identifierUtil.getAccessToken();
        mHeaders.put(HEADER_PARAM_ACCESS_TOKEN, accessToken);
    }
}
