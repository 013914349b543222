/*
 * Fetches the splash image data and splits the outcome. A successful response goes to the caller's
 * listener, and any other parsed response becomes an ApiErrorInfo of type ERROR_API_RESULT
 * carrying the server's result_cd. Network errors and base-class errors go straight to the error
 * listener given to the constructor.
 */
package net.talveren.estante.android.satellite.api.api_caller;

import android.content.Context;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.loading_image.LoadingImageRequest;
import net.talveren.estante.android.satellite.api.loading_image.LoadingImageResponse;

/**
 * スプラッシュの画像を取得するAPIクラス
 *
 */
public class LoadingImageApiCaller extends
        BaseApiCaller<LoadingImageRequest, LoadingImageResponse> {

    /**
     * コンストラクタ
     *
     * @param context
     * @param listener
     * @param errorListener
     */
    public LoadingImageApiCaller(Context context,
                                 Response.Listener<LoadingImageResponse> listener, ApiErrorListener errorListener) {
        super(context, LoadingImageRequest.class, LoadingImageResponse.class);
        // The error listener is handed to the base class directly, so network failures skip
        // mMyLoadingImageListener.
        setListener(mMyLoadingImageListener, errorListener);

        mCallerListener = listener;
        mCallerErrorListener = errorListener;
    }

    /**
     * リスナ--ア
     */
    protected Response.Listener<LoadingImageResponse> mMyLoadingImageListener = new Response.Listener<LoadingImageResponse>() {
        @Override
        public void onResponse(LoadingImageResponse response) {
            // 成功時の処理
            if (response.isSuccess()) {
                if (mCallerListener != null) {
                    mCallerListener.onResponse(response);
                }
            } else {
                // The error listener is used without a null check, so it must be non-null whenever
                // the server returns a non-success response.
                ApiErrorInfo errorInfo = new ApiErrorInfo();
                errorInfo.resultCode = ApiErrorInfo.ERROR_API_RESULT;
                errorInfo.resultCodeFromApi = response.result_cd;
                mCallerErrorListener.onApiError(errorInfo);
            }
        }
    };

    protected Response.Listener<LoadingImageResponse> mCallerListener;

    protected ApiErrorListener mCallerErrorListener;
}
