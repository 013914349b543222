/*
 * Fetches banner data through the banner API and caches it for the Loader framework. Starting
 * redelivers the cached result if there is one; otherwise it starts a request whose success or
 * error callback clears mApiCaller and delivers the data or null. Stopping or resetting cancels a
 * pending request, and reset also drops the cache.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.support.v4.content.Loader;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.banner.BannerRequest;
import net.talveren.estante.android.satellite.api.banner.BannerResponse;
import net.talveren.estante.android.satellite.api.banner.BannerRootData;

    /**
     * バナー表示に必要なデータを読み込むクラス
     */
    public class BannerLoader extends Loader<BannerRootData> implements Response.Listener<BannerResponse>, ApiErrorListener {

        private NormalApiCaller<BannerRequest, BannerResponse> mApiCaller;
        private BannerRootData mBannerRootData;

        public BannerLoader(Context context) {
            super(context);
        }

        @Override
        public void deliverResult(BannerRootData data) {
            // Results arriving after reset are dropped and not cached.
            if (isReset()) {
                return;
            }
            // A null result is stored as null, so the next start issues a fresh request instead of
            // redelivering.
            mBannerRootData = data;
            super.deliverResult(mBannerRootData);
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            if (mBannerRootData != null) {
                deliverResult(mBannerRootData);
            } else {
                mApiCaller = new NormalApiCaller<>(getContext(), BannerRequest.class, BannerResponse.class, this, this);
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
            // Reports true only when a request is still pending and its cancel call succeeds; once
            // a response or error has arrived, mApiCaller is null and this returns false.
            return mApiCaller != null && !mApiCaller.isCanceled() ? mApiCaller.cancel() : false;
        }

        @Override
        protected void onReset() {
            super.onReset();
            cancelLoad();
            mBannerRootData = null;
        }

        @Override
        public void onResponse(BannerResponse response) {
            mApiCaller = null;
            // An unsuccessful response delivers null, the same as an API error.
            deliverResult(response.isSuccess() ? response.data : null);
        }

        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            mApiCaller = null;
            deliverResult(null);
        }

    }
