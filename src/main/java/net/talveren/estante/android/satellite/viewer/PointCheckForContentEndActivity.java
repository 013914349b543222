/*
 * Runs the point-consumption step when the content-end screen unlocks an episode, on top of
 * PointCheckActivity. An episode-detail response drives the flow. A released episode is enabled
 * locally and the download result is set at once. Otherwise its cost is compared with mTotalPoint,
 * and the screen shows either an OK dialog or a yes/no confirmation. Confirming posts a usePoint
 * request that reads mTargetContentId and mTargetEpisodeId, so onResponse must have stored them
 * first. The point-use listeners then set the download result or show the expired, shortage or
 * retry dialogs.
 */
package net.talveren.estante.android.satellite.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.content.EpisodeDetailResponse;
import net.talveren.estante.android.satellite.api.point.PointUseResponse;

/**
 * ContentEndActivityからの「ポイント消費してダウンロード」用Activity。 <br>
 * ・ポイントが足りない場合、OKダイアログ表示<br>
 * ・閲覧期限が切れている場合、OKダイアログ表示後に呼び元のActivityも閉じる<br>
 * ・ポイントが足りている場合、YesNoDialog表示。（リリース済みだった場合、すぐにダウンロード開始）<br>
 */
public class PointCheckForContentEndActivity extends PointCheckActivity
implements SatelliteInterface.PointUseCompleteListener {

    /**
     * Sets the same download result as the success branch of mPointUseListener.
     */
    @Override
    public void onPointUseComplete() {
        setResultForEpubDownload();
    }

    /**
     * ダイアログがタップされたときに呼び出される。<br>
     */
    @Override
    public void onDialogOkClick(int id, Bundle param) {
        // Dialog 2 only closes this screen and leaves whatever result was set earlier.
        if( id == 2 ) {
            finish();
        }
        else if( id == 3 ) {
            // 閲覧期限切れ。呼び元のActivityも閉じる。
            setCallerActivityCloseFlag();
            finish();
        }
        else if( id == 4 ) {
            // 指定があれば呼び元のActivityも閉じる
            if( param != null && param.getBoolean("closeActivity") ) {
                setCallerActivityCloseFlag();
            }
            finish();
        }
    }

    /**
     * ダイアログの「はい」がタップされたときに呼び出される。<br>
     */
    @Override
    public void onDialogPositiveClick(int id, Bundle param) {
        // Both confirmations lead to point use. Dialog 5 is the first prompt from onResponse.
        // Dialog 6 is the prompt after a failed use or API error, so confirming it sends the same
        // request again.
        if( id == 5 ) {
            callUsePoint();
        }
        else if( id == 6 ) {
            callUsePoint();
        }
    }

    /**
     * ダイアログの「キャンセル」がタップされたときに呼び出される。<br>
     */
    @Override
    public void onDialogNegativeClick(int id, Bundle param) {
        // Cancelling either confirmation closes without setting a result here, so the caller sees
        // only a result set earlier.
        if( id == 5 ) {
            finish();
        }
        else if( id == 6 ) {
            finish();
        }
    }

    @Override
    public void onResponse(EpisodeDetailResponse response) {
        // The detail request has answered, so its field is cleared before any branch runs.
        mApiCaller = null;

        if( response.isSuccess() ) {
            // Stored here because callUsePoint and mPointUseListener read these fields later, not
            // the response.
            mTargetContentId = response.data.content_id;
            mTargetEpisodeId = response.data.episode_id;
            if( response.data.released ) {
                // リリース済みなら、EpisodeのisEnabledをONにする
                mSatelliteInterface.updateEpisodeEnabled(response.data.episode_id);
                // Contentのダウンロード開始へ
                setResultForEpubDownload();
            }
            else {
                // The comparison is strictly greater. A cost of 30 with mTotalPoint 30 goes to the
                // yes/no dialog, while 31 shows dialog 4. Its param is null, so onDialogOkClick
                // finishes without setting the close flag.
                if( response.data.points > mTotalPoint ) {
                    showOkDialog(4, null);
                }
                else {
                    showYesNoDialog(5, null);
                }
            }
        }
        else if( response.isEpisodeExpired() ) {
            showOkDialog(3, null);
        }
        else {
            showRetryDialog();
        }
    }

    protected Response.Listener<PointUseResponse> mPointUseListener
    = new Response.Listener<PointUseResponse>() {
        @Override
        public void onResponse(PointUseResponse response) {
            // The episode is enabled with its read limit in storage before the result is set, so
            // the caller finds it enabled when it acts on the result.
            if( response.isSuccess() ) {
                // DBの更新と有効期限の設定
                mSatelliteInterface.updateEpisodeEnabledAndSetLimit(
                        mTargetEpisodeId, response.data.read_episode_limit);
                // Epubのダウンロードに行くための結果を設定
                setResultForEpubDownload();
            }
            else if( response.isEpisodeExpired() ) {
                showOkDialog(3, null);
            }
            else if( response.result_cd.equals("40003") ) {
                // Result code 40003 gets the same dialog 4 as the too-few-points branch of
                // onResponse.
                showOkDialog(4, null);
            }
            else {
                // Any other failure falls through to dialog 6, whose confirmation calls
                // callUsePoint again.
                showYesNoDialog(6, null);
            }
        }
    };

    protected ApiErrorListener mPointUseErrorListener
    = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo info) {
            // API errors take the same retry prompt as an unrecognised result code.
            showYesNoDialog(6, null);
        }
    };

    /**
     * ポイントを消費する処理。Activityからポイントを消費する。
     */
    protected void callUsePoint() {
        // メインスレッドのHandler経由で実行する
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Uses the targets stored from the detail response together with the direction
                // from mInfo.
                EpisodeDirectionInfo episodeInfo
                    = new EpisodeDirectionInfo(
                        mTargetContentId,
                        mTargetEpisodeId,
                        mInfo.direction);
                // Passes this activity, which implements PointUseCompleteListener, along with the
                // episode to unlock.
                SatelliteInterface.UsePointInfo info = new SatelliteInterface.UsePointInfo(PointCheckForContentEndActivity.this, episodeInfo);
                mSatelliteInterface.usePoint(info);
            }
        });
    }

    /**
     * 呼び元のActivityを閉じさせるため、<br>
     * Intentにextras-closeActivityフラグをつけて結果に設定する。
     */
    protected void setCallerActivityCloseFlag() {
        // Builds a fresh result intent, which replaces any result set before.
        // ShowContentEndActivity reads the closeActivity extra when this screen answers request
        // code 134.
        Bundle extras = new Bundle();
        extras.putBoolean("closeActivity", true);
        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
    }
}
