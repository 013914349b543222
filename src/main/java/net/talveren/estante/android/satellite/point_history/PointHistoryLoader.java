/*
 * Fetches the point history with a single API call and caches the result. onStartLoading either
 * delivers the cached list again or starts a NormalApiCaller. On success, mGetResultListener
 * passes response.data to deliverResult, which stores it as the cache. An unsuccessful response or
 * an API error goes to the fragment's error listener, and no result is delivered. Stopping cancels
 * any call in flight, and reset also drops the cache so that the next start fetches again.
 */
package net.talveren.estante.android.satellite.point_history;

import android.content.Context;
import android.support.v4.content.Loader;

import com.android.volley.Response;

import java.util.List;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.point.PointHistoryData;
import net.talveren.estante.android.satellite.api.point.PointHistoryRequest;
import net.talveren.estante.android.satellite.api.point.PointHistoryResponse;

/**
 * ポイント履歴データのローダー
 */
public class PointHistoryLoader extends Loader<List<PointHistoryData>> {

    private NormalApiCaller<PointHistoryRequest, PointHistoryResponse> mApiCaller;

    private ApiErrorListener mErrorListener;

    private List<PointHistoryData> mPointHistoryDataList;

    /** ポイント履歴を取得するAPIの成功時、呼び出されるリスナー */
    private Response.Listener<PointHistoryResponse> mGetResultListener = new Response.Listener<PointHistoryResponse>() {
        @Override
        public void onResponse(PointHistoryResponse response) {
            // The caller is cleared as soon as a response arrives, so a later cancelLoad finds
            // nothing to cancel.
            mApiCaller = null;
            if (!response.isSuccess()) {
                mErrorListener.onApiError(new ApiErrorInfo());
                return;
            }
            deliverResult(response.data);
        }
    };

    /**
     * コンストラクタ
     */
    public PointHistoryLoader(Context context, ApiErrorListener errorListener) {
        super(context);
        this.mErrorListener = errorListener;
    }

    @Override
    public void deliverResult(List<PointHistoryData> pointHistoryDataList) {
        // Results arriving after a reset are dropped, so they neither refill the cache nor reach
        // the callbacks.
        if (isReset()) {
            return;
        }

        this.mPointHistoryDataList = pointHistoryDataList;
        super.deliverResult(pointHistoryDataList);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (mPointHistoryDataList != null) {
            deliverResult(mPointHistoryDataList);
        } else {
            this.mApiCaller = new NormalApiCaller<PointHistoryRequest, PointHistoryResponse>(
                    getContext(), PointHistoryRequest.class,
                    PointHistoryResponse.class, mGetResultListener,
                    mErrorListener);
            mApiCaller.execute(true);
        }
    }

    @Override
    protected boolean onCancelLoad() {
        boolean cancel = false;
        // Returns true only when a call was still pending and has now been cancelled.
        if (mApiCaller != null && mApiCaller.isCanceled() == false) {
            mApiCaller.cancel();
            cancel = true;
        }
        return cancel;
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any request in flight before the cache is cleared, so the next start issues a
        // fresh request.
        onStopLoading();
        if (this.mPointHistoryDataList != null) {
            this.mPointHistoryDataList = null;
        }
    }
}
