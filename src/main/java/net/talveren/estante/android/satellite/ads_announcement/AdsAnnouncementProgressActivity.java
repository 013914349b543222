/*
 * Shows a progress screen while it asks the ad API for an announcement image, then returns what
 * the caller should show next as its result. show passes the screen type, ad type and status-bar
 * flag. onPostCreate starts the request on a new thread. The response listener builds a result
 * Intent carrying either an image URI or an offerwall action, plus hideStatusBar, and then
 * finishes. Failures follow the screen type: the point screen offers a retry dialog whose yes
 * re-sends the request and whose no finishes, while other screens show a network-error dialog that
 * finishes on OK.
 */
package net.talveren.estante.android.satellite.ads_announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.ProgressActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.ads.AdsVideoRequest;
import net.talveren.estante.android.satellite.api.ads.AdsVideoResponse;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;

public class AdsAnnouncementProgressActivity extends ProgressActivity {

    /**
     * The flag is kept so it can be copied into the result Intent for the next screen.
     */
    protected boolean mHideStatusBar;

    public static void show(Activity callerActivity, int adsScreenType, int adsType, boolean hideStatusBar) {
        Intent intent = new Intent(callerActivity, AdsAnnouncementProgressActivity.class);
        intent.putExtra("adsScreenType", adsScreenType); // 広告画面タイプ。
        intent.putExtra("adsType", adsType); // 広告タイプ。
        intent.putExtra("hideStatusBar", hideStatusBar); // ステータスバー隠すかどうか。
        callerActivity.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_ADS_PROGRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read and applied to the window before super.onCreate runs.
        mHideStatusBar = getIntent().getBooleanExtra("hideStatusBar", false);
        if (mHideStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Get Intent data.
        Intent intent = getIntent();
        int screenType = intent.getIntExtra("adsScreenType", -1); // 広告画面タイプ取得。
        int adsType = intent.getIntExtra("adsType", -1);

        // Both valid screen types send the same request. Any other value, including the -1 default
        // for a missing extra, throws.
        switch (screenType) {
            case SatelliteInterface.ADS_SCREEN_TYPE_ANNOUNCE:
                requestImageUri(screenType, adsType);
                break;
            case SatelliteInterface.ADS_SCREEN_TYPE_POINT:
                requestImageUri(screenType, adsType);
                break;
            default:
                throw new IllegalArgumentException("Screen type is invalid.");
        }
    }

    @Override
    public void onDialogOkClick(int id, Bundle bundle) {
        switch (id) {
            case SatelliteInterface.DLG_NETWORK_ERROR:
                finish();
                break;
            default:
                throw new IllegalArgumentException("ID is invalid.");
        }
    }

    @Override
    public void onDialogPositiveClick(int id, Bundle bundle) {
        switch (id) {
            case SatelliteInterface.DLG_VIDEO_ADS_POINT_ERROR:
                Intent intent = getIntent();
                int screenType = intent.getIntExtra("adsScreenType", -1); // 広告画面タイプ取得。
                int adsType = intent.getIntExtra("adsType", -1);
                // A retry re-reads the original extras, so the same screen type and ad type are
                // requested again.
                requestImageUri(screenType, adsType);
                break;
            default:
                throw new IllegalArgumentException("ID is invalid.");
        }
    }

    @Override
    public void onDialogNegativeClick(int id, Bundle bundle) {
        switch (id) {
            case SatelliteInterface.DLG_VIDEO_ADS_POINT_ERROR:
                finish();
                break;
            default:
                throw new IllegalArgumentException("ID is invalid.");
        }
    }

    @Override
    protected void showRetryDialog() {
        // 広告画像の取得をリトライするか確認する。
        showYesNoDialog(SatelliteInterface.DLG_VIDEO_ADS_POINT_ERROR, null);
    }

    private void showErrorDialog() {
        // エラー表示。
        showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
    }

    private void requestImageUri(final int screenType, final int adsType) {
        // 広告画像URIおよびポイント情報のリクエスト処理
        new Thread(new Runnable() {
            @Override
            public void run() {
                mApiCaller = null;

                // APIリクエスト用のパラメータ
                Bundle apiBundle = new Bundle();
                apiBundle.putInt("adsScreenType", screenType);
                apiBundle.putInt("adsType", adsType);

                // API呼び出しを実行
                mApiCaller = getAdsImageApiCaller(apiBundle);
                mApiCaller.execute(true);
            }
        }).start();

    }

    private NormalApiCaller<AdsVideoRequest, AdsVideoResponse> getAdsImageApiCaller(Bundle extras) {
        return new NormalApiCaller<>(this, AdsVideoRequest.class, AdsVideoResponse.class, new Response.Listener<AdsVideoResponse>() {
            @Override
            public void onResponse(AdsVideoResponse response) {
                // mApiCaller is cleared as soon as a response arrives, just as the error listener
                // clears it.
                mApiCaller = null;

                // Get Intent data.
                Intent intent = getIntent();
                int screenType = intent.getIntExtra("adsScreenType", -1); // 広告画面タイプ取得。
                int adsType = intent.getIntExtra("adsType", -1);

                Intent responseIntent = null;
                switch (screenType) {
                    case SatelliteInterface.ADS_SCREEN_TYPE_ANNOUNCE:
                        // An unsuccessful announce response shows the network-error dialog and
                        // returns without setting a result. The screen then stays open until OK
                        // finishes it.
                        if (!response.isSuccess()) {
                            showErrorDialog();
                            return;
                        } else if (adsType == SatelliteInterface.ADS_TYPE_VIDEO) {
                            // ムービー広告表示確認画面。
                            responseIntent = createIntentWithAdsMovieInfo(screenType, adsType, response.data.image_uri);
                        } else if (adsType == SatelliteInterface.ADS_TYPE_REWARD) {
                            // リワード広告確認画面。
                            responseIntent = createIntentWithAdsRewardInfo(screenType, adsType, response.data.image_uri, response.data.points);
                        }
                        break;
                    case SatelliteInterface.ADS_SCREEN_TYPE_POINT:
                        // An unsuccessful point response offers a retry instead of the error
                        // dialog.
                        if (!response.isSuccess()) {
                            showRetryDialog();
                            return;
                        } else if (adsType == SatelliteInterface.ADS_TYPE_VIDEO) {
                            // ムービー広告リワード確認画面。
                            responseIntent = createIntentWithAdsMovieInfo(screenType, adsType, response.data.image_uri);
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Screen Type is invalid.");
                }

                // ステータスバー設定を付与して結果を返す。
                responseIntent.putExtra("hideStatusBar", mHideStatusBar);
                // Every path that reaches here returns RESULT_OK with the screen type, ad type and
                // status-bar flag set.
                setResult(Activity.RESULT_OK, responseIntent);
                finish();
            }
        }, mApiErrorConfirmListener, extras);
    }

    private Intent createIntentWithAdsRewardInfo(int screenType, int adsType, String imageUri, int points) {
        Intent intent = new Intent();
        intent = setRequiredInfoToIntent(intent, screenType, adsType);

        // With points above zero, the offerwall action is returned without an image URI. For
        // example, 0 points returns the announce action with the image URI.
        if (points > 0) {
            intent.putExtra("adsNextAction", SatelliteInterface.ADS_NEXT_ACTION_OFFERWALL);
        } else {
            intent = setAnnounceInfoToIntent(intent, imageUri);
        }

        return intent;
    }

    private Intent createIntentWithAdsMovieInfo(int screenType, int adsType, String imageUri) {
        Intent intent = new Intent();
        intent = setRequiredInfoToIntent(intent, screenType, adsType);
        intent = setAnnounceInfoToIntent(intent, imageUri);
        return intent;
    }

    /**
     * The same Intent is returned so the helpers can be chained.
     */
    private Intent setRequiredInfoToIntent(Intent intent, int screenType, int adsType) {
        intent.putExtra("adsScreenType", screenType);
        intent.putExtra("adsType", adsType);
        return intent;
    }

    private Intent setAnnounceInfoToIntent(Intent intent, String imageUri) {
        // The announce action is paired with the image URI to show.
        intent.putExtra("adsNextAction", SatelliteInterface.ADS_NEXT_ACTION_ANNOUNCE);
        intent.putExtra("imageUri", imageUri);
        return intent;
    }

    private ApiErrorListener mApiErrorConfirmListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            // The caller is cleared, and the dialog is chosen by the original screen type. The
            // point screen gets a retry and every other type gets the error dialog.
            mApiCaller = null;

            // 終了画面の場合はリトライダイアログ、それ以外はエラーダイアログを出す。
            int adsScreenType = getIntent().getIntExtra("adsScreenType", -1);
            if (adsScreenType == SatelliteInterface.ADS_SCREEN_TYPE_POINT) {
                showRetryDialog();
            } else {
                showErrorDialog();
            }
        }
    };
}
