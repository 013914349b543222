/*
 * Shows a screen for an episode that has not been delivered yet. The screen gives the episode
 * title, fetches the next delivery date, and offers a purchase step. onCreate reads the
 * EpisodeDirectionInfo passed by show(), builds the views and ends by starting the user status API
 * call. The response listener writes the date into a disabled button, and any failure shows a
 * network error dialog. The buy button looks up the content row and opens a yes/no dialog with id
 * 28 carrying its content_data_id; a yes there hands that id to mJumpPlusUtil.callJumpPlus. The
 * same epub download dialog handling and setResultAndFinish result packing as the previous-episode
 * screen are also kept here.
 */
package net.talveren.estante.android.satellite.viewer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.content.ContentData;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.api.user_status.UserStatusRequest;
import net.talveren.estante.android.satellite.api.user_status.UserStatusResponse;
import net.talveren.estante.android.satellite.database.ContentTblOpenHelper;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.util.DisableHandler;
import net.talveren.estante.android.satellite.util.JumpPlusUtil;

public class ShowUndeliveredContentsActivity extends SatelliteBaseActivity implements SimpleYesNoDialog.YesNoListener,
        DisableHandler.DisableListener {

    protected SatelliteInterface mSatelliteInterface;

    protected EpisodeDirectionInfo mInfo;

    protected View mDisableFilter;
    protected DisableHandler mDisableHandler = new DisableHandler(this);

    /**
     * Holds the request while it is in flight; the response listener sets it back to null.
     */
    protected NormalApiCaller<UserStatusRequest, UserStatusResponse> mApiCaller;
    /**
     * Assigned in onCreate before the API call starts, because the response listener writes the
     * delivery date into it.
     */
    protected Button mDeliverDateButton;
    protected JumpPlusUtil mJumpPlusUtil = null;

    /**
     * ユーザ状態API呼び出し後のコールバック
     */
    protected Response.Listener<UserStatusResponse> mUserStatusListener = new Response.Listener<UserStatusResponse>() {

        @Override
        public void onResponse(UserStatusResponse response) {
            // The reference is dropped first, so it is released on both the success and the
            // failure path.
            mApiCaller = null;

            // On an unsuccessful response the button keeps the text from the layout and only the
            // error dialog appears.
            if (!response.isSuccess()) {
                // 失敗時はエラーを表示
                showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
                return;
            }

            // The formatted_next_delivery_date string from the response is inserted into the
            // deliver_time resource. The button is then disabled, so it only displays the date.
            String formatted = getString(R.string.deliver_time, response.data.formatted_next_delivery_date);
            mDeliverDateButton.setText(formatted);
            mDeliverDateButton.setEnabled(false);
        }
    };

    /**
     * APIエラーリスナ
     */
    protected ApiErrorListener mErrorListener = new ApiErrorListener() {

        @Override
        public void onApiError(ApiErrorInfo info) {
            // エラー表示
            showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, null);
        }
    };

    /**
     * 未配信画面を呼び出す為のstaticメソッド.
     * 
     * @param src
     *            呼び出し元のActivity.
     * @param info
     *            direction情報.
     */
    public static void show(Activity src, EpisodeDirectionInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("EpisodeDirectionInfo = null.");
        }
        Bundle extras = new Bundle();
        // The key must match the one read back in onCreate.
        extras.putParcelable("episodeDirectionInfo", info);

        Intent intent = new Intent();
        // Start Activity
        intent.setClassName(src.getPackageName(), ShowUndeliveredContentsActivity.class.getName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(extras);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task is reused and the
        // activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result returns to the caller under REQUEST_CODE_UNDELIVERED_CONTENTS.
        src.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_UNDELIVERED_CONTENTS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初期化.
        Application app = getApplication();
        // The epub status lookup goes through the application object, so it must implement
        // SatelliteInterface.
        if (!(app instanceof SatelliteInterface)) {
            throw new IllegalStateException("application is not instanceof SatelliteInterface");
        }
        mSatelliteInterface = (SatelliteInterface) app;

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new IllegalStateException("extras is not set!");
        }

        mInfo = extras.getParcelable("episodeDirectionInfo");
        if (mInfo == null) {
            throw new IllegalStateException("EpisodeDirectionInfo is not set!");
        }

        // レイアウト設定
        setContentView(R.layout.cho_gazo_viewer_show_undelivered_content);

        // Created here so that onDialogPositiveClick can use it later through launchJumpPlusApp.
        mJumpPlusUtil = new JumpPlusUtil(this);

        EpisodeTblOpenHelper episodeTblOpenHelper = new EpisodeTblOpenHelper(this);
        // The title text below comes from this episode row, found by the episodeId in the
        // direction info.
        EpisodeData episodeData = episodeTblOpenHelper.getEpisode(mInfo.episodeId);

        TextView episodeId = (TextView) findViewById(R.id.viewer_show_undelivered_contents_id_text);
        episodeId.setText(R.string.unlock_contents_episode_no);

        TextView episodeTitle = (TextView) findViewById(R.id.viewer_show_undelivered_contents_title_text);
        episodeTitle.setText(getString(R.string.contents_episode_title_fmt, episodeData.title));

        // 配信日付部分
        mDeliverDateButton = (Button) findViewById(R.id.viewer_show_undelivered_contents_date_button);

        // 無効化フィルタ.
        mDisableFilter = findViewById(R.id.disable_filter);
        // Consuming the click stops taps from reaching the buttons underneath while the filter is
        // shown.
        mDisableFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Do nothing.
            }
        });

        View buyButton = findViewById(R.id.viewer_show_undelivered_contents_buy_button);
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 購入処理
                SatelliteBaseActivity activity = ShowUndeliveredContentsActivity.this;

                ContentTblOpenHelper helper = new ContentTblOpenHelper(
                    ShowUndeliveredContentsActivity.this);
                // The row is looked up by the contentId in the direction info; when it is not
                // found, the tap does nothing and no dialog opens.
                ContentData contentData = helper.get(mInfo.contentId, false);
                if (contentData != null) {
                    Bundle args = new Bundle();
                    // The key "jumpPlusDataId" travels with the dialog and is read back in
                    // onDialogPositiveClick.
                    args.putString("jumpPlusDataId", contentData.content_data_id);
                    activity.showYesNoDialog(28, args);
                }
            }
        });

        View cancelButton = findViewById(R.id.viewer_show_undelivered_contents_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ユーザ状態API呼び出しを開始
        callUserStatusApi();
    }

    @Override
    public void onDialogPositiveClick(int dialogId, Bundle args) {
        // Two dialogs share this callback: the epub download prompt returns a download action, and
        // dialog 28 from the buy button leads on to callJumpPlus.
        if (dialogId == SatelliteInterface.DLG_EPUB_DOWNLOAD) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_DOWNLOAD);
        } else if (dialogId == 28) {
            String jumpPlusDataId = null;
            // Dialog arguments may be absent, and in that case a null id is passed on.
            if (args != null) {
                jumpPlusDataId = args.getString("jumpPlusDataId");
            }
            launchJumpPlusApp(jumpPlusDataId);
        }

    }

    @Override
    public void onDialogNegativeClick(int dialogId, Bundle args) {
        // Only the download prompt is handled on a no answer; a no on dialog 28 needs no action
        // here.
        if (dialogId == SatelliteInterface.DLG_EPUB_DOWNLOAD) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_CALL_VIEWER);
        }
    }

    /**
     * 無効フィルタ終了時に呼び出される.<br>
     * フィルタの表示状態を変更する.
     */
    @Override
    public void onDisableFinished() {
        mDisableFilter.setVisibility(View.INVISIBLE);
    }

    protected void checkEpubDownload() {
        // Not downloaded leads to download, updated asks first through the yes/no dialog, and up
        // to date opens the viewer.
        final int status = mSatelliteInterface.getEpubDownloadStatus(mInfo.episodeId);
        if (status == SatelliteInterface.EPUB_NOT_DOWNLOADED) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_DOWNLOAD);
        } else if (status == SatelliteInterface.EPUB_IS_UPDATED) {
            showYesNoDialog(SatelliteInterface.DLG_EPUB_DOWNLOAD, null);
        } else if (status == SatelliteInterface.EPUB_IS_UP_TO_DATE) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_CALL_VIEWER);
        }
    }

    protected void callUserStatusApi() {
        // The call takes this activity, the request and response classes, and both listeners.
        // Success responses go to mUserStatusListener and errors go to mErrorListener.
        mApiCaller = new NormalApiCaller<UserStatusRequest, UserStatusResponse>(this,
            UserStatusRequest.class, UserStatusResponse.class, mUserStatusListener, mErrorListener);

        mApiCaller.execute(true);
    }

    protected void setResultAndFinish(int epubNextAction) {
        Bundle result = new Bundle();
        result.putInt("epubNextAction", epubNextAction);
        result.putParcelable("episodeDirectionInfo", mInfo);
        // "closeActivity" is only set for the viewer action and is absent for a download.
        if (epubNextAction == SatelliteInterface.EPUB_NEXT_ACTION_CALL_VIEWER) {
            result.putBoolean("closeActivity", true);
        }

        Intent intent = new Intent();
        intent.putExtras(result);
        // RESULT_OK is reported for both actions, while the cancel button's plain finish() leaves
        // the default RESULT_CANCELED.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void launchJumpPlusApp(String jumpPlusDataId) {
        // The id from the dialog arguments, which may be null, is passed through unchanged along
        // with the fixed "A-01" argument.
        mJumpPlusUtil.callJumpPlus(this, "A-01", jumpPlusDataId);
    }
}
