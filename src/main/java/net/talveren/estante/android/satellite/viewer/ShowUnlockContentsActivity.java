/*
 * Shows a screen for unlocking an episode with points: it displays the points held, the points
 * needed and the episode title, and offers use, earn and cancel buttons. A caller starts it
 * through show(), which parcels a ShowUnlockInfo into the intent. onCreate reads that info back
 * and sets up the buttons by comparing needPoint with totalPoint. Each click goes through a
 * DisableHandler and a covering filter view, so only one action proceeds at a time. A confirmed
 * use posts a point-use request to the main thread, and its completion returns an OK result.
 * Returning from any started activity refetches the held points through a point view API call,
 * whose listeners update the text and buttons.
 */
package net.talveren.estante.android.satellite.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.zenmera.Listener.AdAvailableListener;
import com.unity3d.ads.android.IUnityAdsListener;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.point.PointViewRequest;
import net.talveren.estante.android.satellite.api.point.PointViewResponse;
import net.talveren.estante.android.satellite.point.PointActivity;
import net.talveren.estante.android.satellite.util.DisableHandler;
import net.talveren.estante.android.satellite.util.IntentUtil;

/**
 * The activity is its own listener for its dialogs, point-use completion, the disable handler and
 * the ad SDK callbacks, so all of these callbacks come back into this class.
 */
public class ShowUnlockContentsActivity extends SatelliteBaseActivity implements SimpleOkDialog.OkListener, SimpleYesNoDialog.YesNoListener, SatelliteInterface.PointUseCompleteListener, DisableHandler.DisableListener, IUnityAdsListener,AdAvailableListener {

    /**
     * Created with this activity as its listener, so onDisableFinished is called back here to hide
     * mDisableFilter.
     */
    protected DisableHandler mDisableHandler = new DisableHandler(this);
    /**
     * Made visible by a button click; its empty click listener set in onCreate makes it swallow
     * taps while it is shown.
     */
    protected View mDisableFilter;
    protected View mProgressView;
    protected TextView mTextViewPoint;
    /**
     * Holds the unlock state for the whole screen; totalPoint is overwritten after a successful
     * point refresh.
     */
    protected ShowUnlockInfo mInfo;
    /**
     * Holds the point view call that is in flight; both response listeners reset it to null.
     */
    protected NormalApiCaller<PointViewRequest, PointViewResponse> mApiCaller;

    /**
     * Throws IllegalArgumentException on null info before anything is started.
     */
    public static void show(Activity activity, ShowUnlockInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("ShowUnlockInfo is null.");
        }
        Bundle extras = new Bundle();
        extras.putParcelable("showUnlockInfo", info);
        Intent intent = new Intent();
        // The target is named explicitly inside the caller's own package.
        intent.setClassName(activity.getPackageName(), ShowUnlockContentsActivity.class.getName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller receives the outcome in its onActivityResult under request code 128,
        // including the extras set by setResultAndFinish.
        activity.startActivityForResult(intent, 128);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fullscreen flag can be added before the
        // window content is set; a missing bundle or info fails fast with IllegalStateException.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new IllegalStateException("extras is not set!");
        }
        mInfo = extras.getParcelable("showUnlockInfo");
        if (mInfo == null) {
            throw new IllegalStateException("ShowUnlockInfo is not set!");
        }
        if (mInfo.hideStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cho_gazo_viewer_show_content_limit);
        mProgressView = findViewById(R.id.point_progress);
        // Kept hidden until callPointViewApi shows it.
        mProgressView.setVisibility(View.GONE);
        mDisableFilter = findViewById(R.id.disable_filter);
        // An empty listener still consumes the click, so the controls under the filter get no taps
        // while it is visible.
        mDisableFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 何もしない
            }
        });

        // 現在の保有ポイント表示設定
        mTextViewPoint = (TextView) findViewById(R.id.viewer_show_content_limit_remain_point_textView);
        // The held count is formatted into a resource string; with totalPoint 30, the number 30 is
        // placed into that format.
        String remainPoint = getString(R.string.unlock_contents_remain_point, mInfo.totalPoint);
        mTextViewPoint.setText(remainPoint);

        // エピソード番号設定
        ((TextView) findViewById(R.id.viewer_show_content_episode_no_textView)).setText(mInfo.mEpisodeDirectionInfo.direction == 5 ? R.string.prev_contents_episode_no : R.string.unlock_contents_episode_no);

        // エピソードタイトル設定
        TextView titleTextView = (TextView) findViewById(R.id.viewer_show_content_title_textView);
        titleTextView.setText(getString(R.string.contents_episode_title_fmt, mInfo.title));

        // ポイント設定
        int points = mInfo.needPoint;
        // The needed count is shown the same way, using needPoint.
        String pointText = getString(R.string.unlock_contents_use_point, points);
        ((TextView) findViewById(R.id.viewer_show_content_limit_use_point_textView)).setText(pointText);

        // AMoAd インタースティシャル表示
        if(!isCallingMainActivity()) {
            // The interstitial is skipped when isCallingMainActivity() reports true.
            showAMoAdInterstitial(this);
        }

        // 「獲得・使用」ボタン
        Button button = (Button) findViewById(R.id.viewer_show_content_limit_use_point_button);
        // A shortfall only, such as needPoint 50 against totalPoint 30, relabels the button,
        // disables it and gives it the negative background; with 50 against 50 the button stays
        // enabled.
        if (mInfo.needPoint > mInfo.totalPoint) {
            button.setText(getString(R.string.viewer_show_content_limit_lack_point_text));
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.cho_gazo_viewer_corner_button_negative_style);
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a tap made while the handler is not disabled goes on; the filter and
                // handler are set before the dialog opens, so a second quick tap is dropped.
                if (mDisableHandler.isDisabled() == false) {
                    mDisableFilter.setVisibility(View.VISIBLE);
                    mDisableHandler.setDisabled();
                    // The shortfall is checked again at click time: a shortfall opens OK dialog 4,
                    // and otherwise yes/no dialog 5 opens, whose positive answer leads to
                    // callUsePoint.
                    if (mInfo.needPoint > mInfo.totalPoint) {
                        showOkDialog(4, null);
                    } else {
                        showYesNoDialog(5, null);
                    }
                }
            }
        });

        // 「ポイントを獲得する」ボタン
        View saveButton = findViewById(R.id.viewer_show_content_limit_save_point_button);
        // INVISIBLE rather than GONE keeps the earn button's space in the layout when it is not
        // needed.
        saveButton.setVisibility(mInfo.needPoint > mInfo.totalPoint ? View.VISIBLE : View.INVISIBLE);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDisableHandler.isDisabled() == false) {
                    mDisableFilter.setVisibility(View.VISIBLE);
                    mDisableHandler.setDisabled();

                    // PointActivity is started for a result (request code 0, which SatelliteInterface
                    // does not handle), so the points are refreshed through onActivityResult.
                    Intent intent = IntentUtil.setIntent(ShowUnlockContentsActivity.this, PointActivity.class,
                            getString(R.string.action_point));
                    startActivityForResult(intent, 0);
                }
            }
        });

        // 「キャンセル」ボタン
        View closeButton = findViewById(R.id.viewer_show_content_limit_cancel_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the ad SDKs through mSatelliteInterface, and this
        // activity is passed in as their listener.
        mSatelliteInterface.onPauseZenmeRa(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mSatelliteInterface.onResumeZenmeRa(this,this);
        mSatelliteInterface.onResumeUnityAds(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The processing flag on PointCheckActivity is cleared however this screen ends: use,
        // cancel or system destroy.
        PointCheckActivity.setProcessing(false);
    }

    /**
     * This callback and the ad video callbacks below take no action; they only satisfy the
     * listener interfaces passed in onResume.
     */
    @Override
    public void onAdAvailabilityChange(String zoneId, boolean isAvailable) {

    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted(String itemKey, boolean skipped) {
    }

    @Override
    public void onFetchCompleted() {
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Points are refetched on every returning result, whatever the request or result code,
        // before SatelliteInterface gets a chance to handle it; super runs only when
        // SatelliteInterface returns false.
        callPointViewApi();
        if(!mSatelliteInterface.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDialogOkClick(int dialogTag, Bundle extras) {
        // Tag 3 always closes the screen, tag 4 closes it only when its extras carry closeActivity
        // set to true (the default is false), and any other tag, including error dialog 2, just
        // dismisses.
        switch (dialogTag) {
            case 3:
                finish();
                break;
            case 4:
                boolean closeActivity = extras.getBoolean("closeActivity", false);
                if (closeActivity) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogPositiveClick(int dialogTag, Bundle extras) {
        // Tags 5 and 6 both start the same point use.
        switch (dialogTag) {
            case 5:
                callUsePoint();
                break;
            case 6:
                callUsePoint();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogNegativeClick(int dialogTag, Bundle extras) {
    }

    @Override
    public void onPointUseComplete() {
        // Called back after usePoint completes, which turns the unlock into an OK result for the
        // caller.
        setResultAndFinish();
    }

    @Override
    public void onDisableFinished() {
        // Hides the filter again when the disable period ends, so the buttons can take taps.
        mDisableFilter.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the title up to and including the first occurrence of the marker character; if it
     * sits at index 4, substring(0, 5) keeps five characters, and a title without it is returned
     * whole.
     */
    protected String getTitleNumber(String title) {
        int idx = title.indexOf("\u8a13");
        return (idx != -1) ? title.substring(0, idx + 1) : title;
    }

    /**
     * メインスレッドでポイント使用処理を呼び出す
     */
    protected void callUsePoint() {
        // A main-looper Handler makes usePoint run on the UI thread, even if callUsePoint is
        // reached from another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                SatelliteInterface.UsePointInfo info = new SatelliteInterface.UsePointInfo(ShowUnlockContentsActivity.this, mInfo.mEpisodeDirectionInfo);
                mSatelliteInterface.usePoint(info);
            }

        });
    }

    /**
     * 処理結果を返してActivity終了とする
     */
    protected void setResultAndFinish() {
        // The caller reads epubNextAction 1 together with the episode direction info that was
        // passed in through show().
        Bundle extras = new Bundle();
        extras.putInt("epubNextAction", 1);
        extras.putParcelable("episodeDirectionInfo", mInfo.mEpisodeDirectionInfo);
        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 保有ポイントを取得する
     */
    public void callPointViewApi() {
        // The progress view stays visible until one of the two listeners hides it.
        mProgressView.setVisibility(View.VISIBLE);

        // Each call builds a fresh caller and replaces any earlier reference; success goes to
        // mPointViewListener and failure to mErrorListener.
        mApiCaller = new NormalApiCaller<PointViewRequest, PointViewResponse>(this, PointViewRequest.class, PointViewResponse.class, mPointViewListener, mErrorListener);
        mApiCaller.execute(true);
    }

    protected Response.Listener<PointViewResponse> mPointViewListener = new Response.Listener<PointViewResponse>() {
        @Override
        public void onResponse(PointViewResponse response) {
            mApiCaller = null;

            mProgressView.setVisibility(View.GONE);
            // On success the stored total and the text are both updated. An unsuccessful response
            // falls through to the same error handling as mErrorListener.
            if (response.isSuccess()) {
                mInfo.totalPoint = response.data.points;
                // After a refresh, the view shows the same formatted text as in onCreate.
                mTextViewPoint.setText(getString(R.string.unlock_contents_remain_point, response.data.points));
                // Once the fresh value covers the needed points, the use button that onCreate
                // disabled is enabled again and the earn button is hidden.
                if (mInfo.needPoint <= mInfo.totalPoint) {
                    // With a refreshed total of 60 against needPoint 50, the use button is
                    // relabelled and enabled, and the earn button is hidden; if the total is still
                    // short, the layout from onCreate stays.
                    Button button = (Button) findViewById(R.id.viewer_show_content_limit_use_point_button);
                    button.setText(getString(R.string.viewer_use_point_read));
                    button.setEnabled(true);
                    findViewById(R.id.viewer_show_content_limit_save_point_button).setVisibility(View.INVISIBLE);
                }
            } else {
                // onCreate already filled this text, so the error text only replaces a view that
                // is empty.
                if (TextUtils.isEmpty(mTextViewPoint.getText())) {
                    mTextViewPoint.setText(getString(R.string.point_getting_error));
                }
                showOkDialog(2, null);
            }
        }
    };

    protected ApiErrorListener mErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            // Handles failures of the call itself the same way as an unsuccessful response: it
            // resets the caller, hides the progress view and shows dialog 2.
            mApiCaller = null;

            mProgressView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mTextViewPoint.getText())) {
                mTextViewPoint.setText(getString(R.string.point_getting_error));
            }
            showOkDialog(2, null);
        }
    };

    /**
     * Carries the unlock parameters from show() to onCreate inside the intent extras.
     */
    public static class ShowUnlockInfo implements Parcelable {
        public int totalPoint;
        public int needPoint;
        boolean hideStatusBar;
        String title;
        public EpisodeDirectionInfo mEpisodeDirectionInfo;

        public ShowUnlockInfo(EpisodeDirectionInfo mEpisodeDirectionInfo,
                              int totalPoint, int needPoint, boolean hideStatusBar, String title) {
            super();
            this.mEpisodeDirectionInfo = mEpisodeDirectionInfo;
            this.totalPoint = totalPoint;
            this.needPoint = needPoint;
            this.hideStatusBar = hideStatusBar;
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the private Parcel constructor; the
            // boolean travels as 1 or 0.
            dest.writeParcelable(mEpisodeDirectionInfo, flags);
            dest.writeInt(totalPoint);
            dest.writeInt(needPoint);
            dest.writeInt(hideStatusBar ? 1 : 0);
            dest.writeString(title);
        }

        private ShowUnlockInfo(Parcel in) {
            // The EpisodeDirectionInfo class loader is needed so the nested parcelable can be
            // rebuilt in this process.
            mEpisodeDirectionInfo = (EpisodeDirectionInfo) in.readParcelable(EpisodeDirectionInfo.class.getClassLoader());
            totalPoint = in.readInt();
            needPoint = in.readInt();
            hideStatusBar = in.readInt() != 0;
            title = in.readString();
        }

        /**
         * getParcelable in onCreate rebuilds the info through this CREATOR.
         */
        public static final Parcelable.Creator<ShowUnlockInfo> CREATOR = new Parcelable.Creator<ShowUnlockInfo>() {
            public ShowUnlockInfo createFromParcel(Parcel in) {
                return new ShowUnlockInfo(in);
            }

            public ShowUnlockInfo[] newArray(int size) {
                return new ShowUnlockInfo[size];
            }
        };

        /**
         * Rejects null direction info, negative totalPoint or needPoint, and an empty or null
         * title by throwing IllegalArgumentException.
         */
        private void checkValue() {
            if (mEpisodeDirectionInfo == null) {
                throw new IllegalArgumentException("EpisodeDirectionInfo = null.");
            }
            if (totalPoint < 0) {
                throw new IllegalArgumentException("totalPoint < 0.");
            }
            if (needPoint < 0) {
                throw new IllegalArgumentException("needPoint < 0.");
            }
            if (TextUtils.isEmpty(title)) {
                throw new IllegalArgumentException("title is empty.");
            }
        }
    }
}
