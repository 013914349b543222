/*
 * Shows a progress screen while it fetches an episode's download URL and saves the epub, then
 * reports back to the activity that started it. The episode info arrives as an extra. Once the
 * activity is created, the URL is requested through the API caller on a background thread. A
 * successful reply queues a Volley stream request, and the stream is written to the episode's file
 * path. A saved file updates the stored download status and returns RESULT_OK, telling the caller
 * to open the viewer. Network or write failures show a retry dialog, and the dialog callbacks
 * either restart the fetch or finish; back presses are ignored throughout.
 */
package net.talveren.estante.android.satellite.epub_download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.talveren.estante.android.satellite.ProgressActivity;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.download.DownloadUrlRequest;
import net.talveren.estante.android.satellite.api.download.DownloadUrlResponse;
import net.talveren.estante.android.satellite.util.InputStreamRequest;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.SatellitePathUtil;
import net.talveren.estante.android.satellite.util.VolleyUtil;
import net.talveren.estante.android.satellite.viewer.EpisodeDirectionInfo;
import net.talveren.estante.android.satellite.viewer.PointCheckActivity;

/**
 * ダウンロード画面
 */
public class DownloadEpubActivity extends ProgressActivity implements
                                                          InputStreamRequest.InputStreamRequestListener, Response.ErrorListener {
    /** エピソード情報 */
    protected EpisodeDirectionInfo mInfo;

    /** ダウンロードリクエスト */
    protected InputStreamRequest mRequest;

    /**
     * 本ダウンロードActivityに遷移する
     * @param callActivity
     * @param info エピソード情報
     */
    public static void show(Activity callActivity, EpisodeDirectionInfo info) {
        // Rejecting null here surfaces the error in the caller rather than later inside the new
        // activity.
        if (info == null) {
            throw new IllegalArgumentException("EpisodeDirectionInfo = null.");
        }

        // Activityコール
        Bundle extras = new Bundle();
        extras.putParcelable("episodeDirectionInfo", info);

        Intent intent = new Intent();
        // Targets this class in the caller's own package; the outcome returns to the caller's
        // onActivityResult under REQUEST_CODE_DOWNLOAD_EPUB.
        intent.setClassName(callActivity.getPackageName(), DownloadEpubActivity.class.getName());
        intent.putExtras(extras);
        callActivity.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_DOWNLOAD_EPUB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_epub);

        // Extraの取り出し
        Bundle extras = getIntent().getExtras();
        // Missing extras or info abort creation with an exception, because every later step reads
        // mInfo.episodeId.
        if (extras == null) {
            throw new IllegalStateException("extras is not set!");
        }

        mInfo = extras.getParcelable("episodeDirectionInfo");
        if (mInfo == null) {
            throw new IllegalStateException("EpisodeDirectionInfo is not set!");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The URL fetch starts after onCreate has set mInfo, and starts again each time the
        // activity is recreated.
        super.onPostCreate(savedInstanceState);

        // ダウンロードURL取得
        getDownloadUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // ダウンロード中のキャンセル
        if (mRequest != null) {
            // Volley does not deliver responses for a cancelled request, so no callback runs
            // against this finished activity.
            mRequest.cancel();
            mRequest = null;
        }

        // Runs on every destroy, whether the download finished, failed or was abandoned.
        PointCheckActivity.setProcessing(false);
    }

    /**
     * Left empty so back cannot leave mid-download; the screen closes only through a dialog or on
     * completion.
     */
    @Override
    public void onBackPressed() {
        // back押さない
    }

    /**
     * 通信失敗時のリトライダイアログ表示
     */
    @Override
    protected void showRetryDialog() {
        showYesNoDialog(SatelliteInterface.DLG_DOWNLOAD_EPUB_FAILED, null);
    }

    /*
     * @see net.talveren.estante.android.satellite.dialog.DialogCallbackListener#onDialogOkClick(int, android.os.Bundle)
     */
    @Override
    public void onDialogOkClick(int dialogType, Bundle extra) {
        // ポイント開放が必要
        if (dialogType == 9) {
            // Types 9 and 3 come from mUrlResponseListener. These three types finish without
            // setResult, so the caller gets RESULT_CANCELED, and any other type is ignored.
            finish();
            // エピソード期限切れ
        } else if (dialogType == 3) {
            finish();
            // サーバーエラー
        } else if (dialogType == 31) {
            finish(); // setResultせずにfinish
        }
    }

    /*
     * @see net.talveren.estante.android.satellite.dialog.DialogCallbackListener#onDialogPositiveClick(int, android.os.Bundle)
     */
    @Override
    public void onDialogPositiveClick(int dialogType, Bundle extra) {
        // 再取得
        if (dialogType == SatelliteInterface.DLG_DOWNLOAD_EPUB_FAILED) {
            // Retry restarts from the URL request rather than reusing an earlier URL.
            getDownloadUrl();
        }
    }

    /*
     * @see net.talveren.estante.android.satellite.dialog.DialogCallbackListener#onDialogNegativeClick(int, android.os.Bundle)
     */
    @Override
    public void onDialogNegativeClick(int dialogType, Bundle extra) {
        // キャンセル
        if (dialogType == SatelliteInterface.DLG_DOWNLOAD_EPUB_FAILED) {
            // ダウンロード状態をDBから取得
            int dlStatus = mSatelliteInterface.getEpubDownloadStatus(mInfo.episodeId);

            //他で消された場合など、DBのレコードがなくなった場合
            if (dlStatus == SatelliteInterface.EPUB_NOT_DOWNLOADED) {
                // With no download record, finishing without a result keeps the caller from
                // opening the viewer; any other status is handed on as a success.
                finish();
            } else {
                setResultAndFinish();
            }
        }
    }

    /*
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError)
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Cleared first so onDestroy does not cancel a request that has already ended.
        mRequest = null;
        final NetworkResponse errorResponse = error.networkResponse;
        if (null != errorResponse) {
            switch (errorResponse.statusCode) {
            case 408: // タイムアウト
                if(null != error.getMessage()) {
                    LogUtil.e(error.getMessage());
                }
                break;
            case 403: // 不正認証
                if(null != error.getMessage()) {
                    LogUtil.e(error.getMessage());
                }
                break;
            case 500:
                // A 500 shows an OK dialog and returns before the retry dialog; 408, 403, other
                // codes and errors with no response at all fall through to retry.
                showOkDialog(SatelliteInterface.DLG_DOWNLOAD_EPUB_FAILED_500, null);
                if(null != error.getMessage()) {
                    LogUtil.e(error.getMessage());
                }
                return;
            default:
                if(null != error.getMessage()) {
                    LogUtil.e(error.getMessage());
                }
                break;
            }
        }
        showRetryDialog();
    }

    /*
     * @see net.talveren.estante.android.satellite.util.InputStreamRequest.InputStreamRequestListener#onResponse(java.io.InputStream)
     */
    @Override
    public void onResponse(InputStream response) {
        mRequest = null;
        FileOutputStream out = null;
        boolean bSuccess = false;
        // The path comes from the episode id, and its directory is the text before the last slash,
        // e.g. a/b/c.epub gives a/b, which is created if absent.
        String filePath = SatellitePathUtil.getEpubFilePath(this, mInfo.episodeId);
        String dir = filePath.substring(0, filePath.lastIndexOf("/"));
        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        try {
            try {
                out = new FileOutputStream(filePath);

            //フリーサイズで保存
                byte[] buf = new byte[65536];
                // Copies in 64 KB chunks until read returns -1 at end of stream, writing only the
                // len bytes actually read each time.
                while (true) {
                  int len = response.read(buf);
                  if (len < 0) {
                    break;
                  }
                  out.write(buf, 0, len);
                }

                out.flush();
                // Set only after the last write and the flush, so any exception above leaves it
                // false.
                bSuccess = true;
            } catch (FileNotFoundException e) {
                LogUtil.e(e);
            } catch (IOException e) {
                LogUtil.e(e);
            }
        } finally {
            // Both streams are closed whatever happened; a close failure is logged and does not
            // change bSuccess.
            try {
                if (out != null) {
                    out.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }

        // On a write failure no status is changed, the partly written file is removed and the
        // retry dialog is shown.
        if (bSuccess) {
            // 終了
            mSatelliteInterface.updateEpubDownloadStatus(mInfo.episodeId);
            setResultAndFinish();
        } else {
            // A non-null out means the file was created, so the file is removed only in that case.
            if (out != null) {
                new File(filePath).delete();
            }
            showRetryDialog();
        }
    }

	/**
	 * ダウンロード開始に必要な情報取得
	 * episodeIdからEpisodeInfo（ダウンロードURL）をAPIで取得する
	 */
	public void getDownloadUrl() {
        // The API caller is built and started off the main thread, and its result arrives through
        // mUrlResponseListener or mApiErrorListener.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // APIコール
                Bundle apiBundle = new Bundle();
                apiBundle.putInt("episodeId", mInfo.episodeId);

                mApiCaller = new NormalApiCaller<>(
                        DownloadEpubActivity.this, DownloadUrlRequest.class,
                        DownloadUrlResponse.class,
                        mUrlResponseListener, mApiErrorListener, apiBundle);
                mApiCaller.execute(true);
            }
        });
        thread.start();
    }

    protected Response.Listener<DownloadUrlResponse> mUrlResponseListener = new Response.Listener<DownloadUrlResponse>() {
        // 成功時
        @Override
        public void onResponse(DownloadUrlResponse response) {
            // The branches below are checked in order, success first.
            mApiCaller = null;

            // api成功
            if (response.isSuccess()) {
                downloadEpub(response.data.url);
            // エピソード期限切れ 表示ダイアログ
            } else if (response.isEpisodeExpired()) {
                showOkDialog(3, null);
            // ポイント開放されていない場合
            } else if (response.isNeedPointRelease()) {
                // 未ダウンロード以外の状態でここに来るのは不正
                int dlStatus = mSatelliteInterface.getEpubDownloadStatus(mInfo.episodeId);
                // Needing a point release is valid only for an episode with status 0; any other
                // status throws instead of showing dialog 9.
                if (dlStatus != 0) {
                    throw new IllegalStateException("epub download status illegal.");
                }
                showOkDialog(9, null);
            	} else {
                    // Any other unsuccessful reply offers a retry.
                    showRetryDialog();
                }
        }
    };

	/**
	 * epubのダウンロード開始
	 * @param url ダウンロードURL
	 */
	protected void downloadEpub(String url) {
        // ダウンロード
        RequestQueue queue = VolleyUtil.getRequestQueue(this);
        // Kept in mRequest so onDestroy can cancel it; this activity receives both the stream and
        // the error callbacks.
        mRequest = new InputStreamRequest(url, this, this);
        queue.add(mRequest);
	}

    /**
     * 結果セットしてActivity終了
     */
    protected void setResultAndFinish() {
        Bundle extras = new Bundle();
        // Tells the caller to open the viewer and returns the same episode info it passed in.
        extras.putInt("epubNextAction", SatelliteInterface.EPUB_NEXT_ACTION_CALL_VIEWER);
        extras.putParcelable("episodeDirectionInfo", mInfo);

        Intent intent = new Intent();
        intent.putExtras(extras);

        setResult(RESULT_OK, intent);
        finish();
    }
}
