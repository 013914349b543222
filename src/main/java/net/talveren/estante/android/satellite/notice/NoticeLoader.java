/*
 * Loads the notice list through one API call and caches the result for redelivery. onStartLoading
 * either redelivers the cached list or starts a NormalApiCaller whose response listener passes the
 * data to deliverResult, while API errors go straight to the error listener given by the fragment.
 * Stopping cancels the running call, and reset also drops the cache.
 */
package net.talveren.estante.android.satellite.notice;

import android.content.Context;
import android.support.v4.content.Loader;

import com.android.volley.Response;

import java.util.List;

import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.notice.NoticeData;
import net.talveren.estante.android.satellite.api.notice.NoticeRequest;
import net.talveren.estante.android.satellite.api.notice.NoticeResponse;

/**
 * ノーティス一覧ローダ。
 */
public class NoticeLoader extends Loader<List<NoticeData>> {

  private NormalApiCaller<NoticeRequest, NoticeResponse> mApiCaller;
  private ApiErrorListener mErrorListener;
  private List<NoticeData> mNoticeDataList;

  /**
   * コンストラクタ。
   *
   * @param context コンテキスト。
   * @param errorListener エラーリスナ。
   */
  public NoticeLoader(Context context, ApiErrorListener errorListener) {
    super(context);
    mErrorListener = errorListener;
  }

  /**
   * リスナ。
   */
  private Response.Listener<NoticeResponse> mGetResultListener =
      new Response.Listener<NoticeResponse>() {
        @Override
        public void onResponse(NoticeResponse response) {
          // Cleared before delivering so a later cancelLoad finds no running call and returns
          // false.
          mApiCaller = null;
          deliverResult(response.data);
        }
      };

  /**
   * NoticeDataリストを返却する
   *
   * @param data NoticeDataリスト。
   */
  @Override
  public void deliverResult(List<NoticeData> data) {
    // After reset a late response is dropped and not cached.
    if (isReset()) {
      return;
    }

    // Cached so that a later onStartLoading re-delivers the data without calling the API again,
    // unless the content was changed in between.
    mNoticeDataList = data;

    super.deliverResult(data);
  }

  @Override
  protected void onStartLoading() {
    super.onStartLoading();

    // takeContentChanged also clears the flag that onContentChanged set while the loader was
    // stopped, so that request leads to one fresh API call.
    if (mNoticeDataList != null && !takeContentChanged()) {
      // データがすでにロードされていたらそのまま渡す
      deliverResult(mNoticeDataList);
    } else {
      // APIを実行
      mApiCaller =
          new NormalApiCaller<>(getContext(), NoticeRequest.class,
              NoticeResponse.class, mGetResultListener, mErrorListener);
      mApiCaller.execute(true);
    }
  }

  /**
   * onContentChanged while started: the cache is dropped and the API is called again.
   */
  @Override
  protected void onForceLoad() {
    super.onForceLoad();
    cancelLoad();
    mNoticeDataList = null;
    onStartLoading();
  }

  @Override
  protected boolean onCancelLoad() {
    boolean result = false;
    // Returns true only when a call is running and not yet canceled; after a response or an
    // earlier cancel it returns false.
    if (mApiCaller != null) {
      if (!mApiCaller.isCanceled()) {
        mApiCaller.cancel();
        result = true;
      }
    }
    return result;
  }

  @Override
  protected void onStopLoading() {
    super.onStopLoading();
    // APIロードを止める
    cancelLoad();
  }

  @Override
  protected void onReset() {
    super.onReset();

    // Stops any running call before the cache is dropped; deliverResult also ignores late
    // responses once reset.
    this.onStopLoading();

    if (mNoticeDataList != null) {
      mNoticeDataList = null;
    }
  }

}
