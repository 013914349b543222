/*
 * Fetches the content list through a NormalApiCaller and caches it. The first start sends the
 * request and later starts deliver the cached list again. Stop and reset cancel any request still
 * running, and reset also drops the cache so the next start fetches again. Both callbacks clear
 * mApiCaller and deliver a result, which is null on failure.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.support.v4.content.Loader;

import com.android.volley.Response;

import java.util.List;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.content.ContentData;
import net.talveren.estante.android.satellite.api.content.ContentListRequest;
import net.talveren.estante.android.satellite.api.content.ContentListResponse;

public class ContentListLoader extends Loader<List<ContentData>> implements Response.Listener<ContentListResponse>,ApiErrorListener {
    private NormalApiCaller<ContentListRequest, ContentListResponse> mApiCaller;
    private List<ContentData> mContentListData;

    public ContentListLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // The cache is non-null only after a successful response, so a start after a failure or a
        // reset sends a new request.
        if(mContentListData != null) {
            deliverResult(mContentListData);
        } else {
            mApiCaller = new NormalApiCaller<ContentListRequest,ContentListResponse>(getContext(),ContentListRequest.class,ContentListResponse.class,this,this);
            mApiCaller.execute(true);
        }

    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    protected boolean onCancelLoad() {
        boolean result = false;
        // Cancels only a request still running; returns false when none was started, it already
        // finished, or it is already canceled.
        if(mApiCaller != null && !mApiCaller.isCanceled()) {
            result = mApiCaller.cancel();
        }
        return result;
    }

    @Override
    protected void onReset() {
        super.onReset();
        cancelLoad();
        mContentListData = null;
    }

    @Override
    public void onResponse(ContentListResponse response) {
        mApiCaller = null;
        // mApiCaller is cleared first so a later cancel does not reach a finished request. An
        // unsuccessful response delivers null, the same as an error, and is not kept.
        mContentListData = response.isSuccess() ? response.data : null;
        deliverResult(mContentListData);
    }

    @Override
    public void onApiError(ApiErrorInfo errorInfo) {
        if(mApiCaller != null) {
            mApiCaller = null;
        }
        // The cache is left as it is, so a later start sends the request again.
        deliverResult(null);
    }
}
