/*
 * Shows the end-of-content prompt that offers to unlock the first episode of the next content.
 * show() parcels a ContentEndInfo and starts this screen for result with request code 127.
 * onCreate reads the info back, fills the title from the episode table and wires the buttons. The
 * unlock button blocks input through DisableHandler and then either returns an action at once for
 * an already enabled episode or hands off to SatelliteInterface.checkPoint, whose answer arrives
 * in onActivityResult. Each result path goes through setResultAndFinish, which returns
 * epubNextAction with the next episode's info and records the next content as last referred.
 */
package net.talveren.estante.android.satellite.viewer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.content.ContentData;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.database.ContentTblOpenHelper;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.util.DisableHandler;
import net.talveren.estante.android.satellite.util.JumpPlusUtil;

/**
 * Contentの読了時に表示するダイアログ。次のContentの解放を促し、ポイント消費を促す。
 */
public class ShowContentEndActivity extends SatelliteBaseActivity
     implements SimpleOkDialog.OkListener, SimpleYesNoDialog.YesNoListener , SatelliteInterface.PointUseCompleteListener, DisableHandler.DisableListener {

    /**
     * Key under which show() stores the info and onCreate reads it back.
     */
    public static final String BUNDLE_KEY_CONTENT_END_INFO = "contentEndInfo";

    /**
     * このダイアログを表示する際に必要な情報をまとめたクラス。
     */
    public static class ContentEndInfo extends EpisodeDirectionInfo {
        /** 次に表示すべきContentのID */
        public int nextContentId;

        /** 次に表示すべきContentの先頭に紐づくEpisodeのID */
        public int nextEpisodeId;

        /**
         * Validates on construction. For example, nextEpisodeId 0 throws IllegalArgumentException,
         * so an instance starts with positive next ids.
         */
        public ContentEndInfo(
                int contentId, 
                int episodeId,
                int direction,
                int nextContentId,
                int nextEpisodeId ) {
            super(contentId, episodeId, direction);
            this.nextContentId = nextContentId;
            this.nextEpisodeId = nextEpisodeId;
            checkValue();
        }

        /**
         * Reads the base fields through super(in) first, then the two next ids, matching the write
         * order in writeToParcel exactly.
         */
        private ContentEndInfo( Parcel in ) {
            super(in);
            nextContentId   = in.readInt();
            nextEpisodeId   = in.readInt();
            // Unparcelling validates as well, so a bad extra fails inside onCreate's
            // getParcelable.
            checkValue();
        }

        private void checkValue() {
            if( nextContentId <= 0 ) {
                throw new IllegalArgumentException(String.format("nextContentId=%s", nextContentId));
            }
            if( nextEpisodeId <= 0 ) {
                throw new IllegalArgumentException(String.format("nextEpisodeId=%s", nextEpisodeId));
            }
        }

        /**
         * Lets getParcelable rebuild the subclass with its next ids rather than a plain
         * EpisodeDirectionInfo.
         */
        public static final Parcelable.Creator<ContentEndInfo> CREATOR
                = new Parcelable.Creator<ContentEndInfo>() {
            @Override
            public ContentEndInfo createFromParcel(Parcel in) {
                return new ContentEndInfo(in);
            }
            @Override
            public ContentEndInfo[] newArray(int size) {
                return new ContentEndInfo[size];
            }
        };
        
        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The base fields must be written first to mirror the Parcel constructor.
            super.writeToParcel(out, flags);
            out.writeInt(nextContentId);
            out.writeInt(nextEpisodeId);
        }

    }

    /**
     * 当ダイアログを表示する。呼び元はActivityResultで受け取る事。
     * 引数に不正な値が入っていた場合は例外を返す。
     *
     * @param activity 利用元のActivity
     * @param info 表示するContentEndの情報。null不可
     */
    public static void show(Activity activity, ContentEndInfo info) {
        // Null is rejected before any intent is built.
        if( info == null ) throw new IllegalArgumentException("ContentEndInfo = null.");

        Bundle extras = new Bundle();
        extras.putParcelable(BUNDLE_KEY_CONTENT_END_INFO, info);

        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), ShowContentEndActivity.class.getName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(extras);
        // CLEAR_TOP removes activities above an existing instance of this screen in the task
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Callers must match request code 127 in their onActivityResult.
        activity.startActivityForResult(intent, 127);
    }

    protected SatelliteInterface mSatelliteInterface;

    protected ContentEndInfo mInfo;

    protected SatelliteInterface.DataStatusChangedListener mDataStatusChangedListener;

    /**
     * The handler reports back through onDisableFinished, which hides the filter again.
     */
    protected DisableHandler mDisableHandler = new DisableHandler(this);

    protected View mDisableFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application application = this.getApplication();
        // Fails early, since every later call goes through this cast.
        if( application instanceof SatelliteInterface == false ) {
            throw new IllegalStateException("application is not instanceof SatelliteInterface");
        }
        mSatelliteInterface = (SatelliteInterface) application;

        {
            Bundle extras = getIntent().getExtras();
            if( extras == null ) {
                throw new IllegalStateException("extras is not set!");
            }

            // A missing key yields null and throws, so mInfo is non-null for the rest of the
            // activity.
            mInfo = extras.getParcelable(BUNDLE_KEY_CONTENT_END_INFO);
            if( mInfo == null ) {
                throw new IllegalStateException("ContentEndInfo is not set!");
            }
        }

        // レイアウトをセット
        setContentView(R.layout.cho_gazo_viewer_content_end);

        // ContentID内の先頭話のタイトル取得
        EpisodeTblOpenHelper helper = new EpisodeTblOpenHelper(this);
        // data is dereferenced below without a check, so the next episode must already exist in
        // the episode table.
        EpisodeData data = helper.getEpisode(mInfo.nextEpisodeId);

        ((TextView)this.findViewById(R.id.viewer_content_end_no_text)).setText(R.string.unlock_contents_episode_no);
        TextView title = (TextView)this.findViewById(R.id.viewer_content_end_title_text);
        title.setText(getString(R.string.contents_episode_title_fmt, data.title));

        {
            mDisableFilter = findViewById(R.id.disable_filter);
            mDisableFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nop.
                }
            });
        }

        // The interstitial appears only when isCallingMainActivity returns false.
        if( !isCallingMainActivity() ) {
            // アプリに広告表示
            showAMoAdInterstitial(this);
        }

        View ok = this.findViewById(R.id.viewer_content_end_use_point_button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks double taps. The first tap shows the filter and marks the handler
                // disabled, and later taps are ignored until the handler reports finished.
                if( mDisableHandler.isDisabled() == false ) {
                    mDisableFilter.setVisibility(View.VISIBLE);

                    mDisableHandler.setDisabled();

                    checkFirstEpisodeInContentAvailable();
                }
            }
        });
        // 既にEpisodeがリリースされていた場合はボタンの文言を読み替える
        if( mSatelliteInterface.isEpisodeEnable(mInfo.nextEpisodeId) ) {
            ((Button)ok).setText(getString(R.string.viewer_show_next_episode_next_text));
        }

        // Finishes without calling setResult, so the caller gets the default cancelled result.
        View cancel = this.findViewById(R.id.viewer_content_end_cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ポイント消費画面からの結果。closeActivityフラグが立っている場合は、呼び元には結果を伝えずに閉じる。
        if( requestCode == 134
                && resultCode == RESULT_OK && data != null ) {
            // A value of 1 from the point-check screen is passed on as this screen's result 1 with
            // the next episode info.
            int resultNo = data.getIntExtra("epubNextAction", 0);
            if( resultNo == 1 ) {
                setResultAndFinish(1);
                return;
            }
            else {
                // The close flag means close without setting a result here, so the caller gets
                // only what was set earlier; the point check is over, so its flag is cleared.
                if( data.getBooleanExtra("closeActivity", false) ) {
                    PointCheckActivity.setProcessing(false);
                    finish();
                    return;
                }
            }
        }

        // Any result not handled above goes to SatelliteInterface first, and the framework handler
        // runs only when it returns false.
        if( !mSatelliteInterface.onActivityResult(this, requestCode, resultCode, data) ) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * ダイアログがタップされたときに呼び出される。<br>
     */
    @Override
    public void onDialogOkClick(int id, Bundle param) {
        // Dialog 3 always closes. Dialog 4 closes only when its param has closeActivity set to
        // true.
        if( id == 3 ) {
            finish();
        }
        else if( id == 4 ) {
            // param is read without a null check, so dialog 4 must be shown here with a Bundle.
            boolean isCloseActivityOnClick
                    = param.getBoolean("closeActivity", false);
            if( isCloseActivityOnClick ) {
                finish();
            }
        }
    }

    /**
     * ダイアログの「はい」がタップされたときに呼び出される。<br>
     */
    @Override
    public void onDialogPositiveClick(int id, Bundle param) {
        // Dialog 7 is the prompt for status 1 in checkFirstEpisodeInContentAvailable. Yes returns
        // 1, and no returns 2 through onDialogNegativeClick.
        if( id == 7 ) {
            setResultAndFinish(1);
        }
        else if( id == 5 ) {
            callUsePoint();
        }
        else if( id == 6 ) {
            callUsePoint();
        }
        else if( id == 28 ) {
            String dataId = param.getString("jumpPlusDataId", "");
            launchJumpPlusApp(dataId);
        }
    }

    /**
     * ダイアログの「キャンセル」がタップされたときに呼び出される。<br>
     */
    @Override
    public void onDialogNegativeClick(int id, Bundle param) {
        if( id == 7 ) {
            setResultAndFinish(2);
        }
    }

    /**
     * Point use finished, so the next episode is returned with action 1, as when its EPUB is not
     * yet downloaded.
     */
    @Override
    public void onPointUseComplete() {
        setResultAndFinish(1);
    }

    @Override
    public void onDisableFinished() {
        // Once invisible, the filter stops catching taps and the buttons respond again.
        mDisableFilter.setVisibility(View.INVISIBLE);
    }

    /**
     * ジャンプ+アプリを呼び出す。
     */
    protected void launchJumpPlusApp(String dataId) {
        JumpPlusUtil util = new JumpPlusUtil(this);
        util.callJumpPlus(this, "C-03", dataId);
    }

    /**
     * ポイントを消費する処理。Activityからポイントを消費する。
     */
    protected void callUsePoint() {
        // メインスレッドのHandler経由で実行する
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The direction is fixed at 3 here, the same as in setResultAndFinish, rather than
                // taken from mInfo.
                EpisodeDirectionInfo episodeInfo
                    = new EpisodeDirectionInfo(
                            mInfo.nextContentId,
                            mInfo.nextEpisodeId,
                            3);
                SatelliteInterface.UsePointInfo info = new SatelliteInterface.UsePointInfo(ShowContentEndActivity.this, episodeInfo);
                mSatelliteInterface.usePoint(info);
            }
        });
    }

    /**
     * ContentEndとして次のコンテンツを解放する。
     */
    protected void checkFirstEpisodeInContentAvailable() {
        // Enabled episodes skip point use, and the download status picks the action. Status 0
        // returns 1, status 1 asks through dialog 7, and status 2 returns 2. Any other status
        // leaves the screen open until the user acts again.
        if( mSatelliteInterface.isEpisodeEnable(mInfo.nextEpisodeId) ) {
            int status = mSatelliteInterface.getEpubDownloadStatus(mInfo.nextEpisodeId);
            if( status == 0 ) {
                setResultAndFinish(1);
            }
            else if( status == 1 ) {
                showYesNoDialog(7, null);
            }
            else if( status == 2 ) {
                setResultAndFinish(2);
            }
        }
        else {
            // The point check is for the next content's first episode itself (direction 1); the
            // screen for it replies under request code 134.
            PointCheckActivity.CheckPointInfo info
                = new PointCheckActivity.CheckPointInfo(mInfo.nextContentId, mInfo.nextEpisodeId, 1, false, false);
            mSatelliteInterface.checkPoint(this, info);
        }
    }

    /**
     * Callerに結果を返すメソッド
     * @param resultNo
     *     Caller側で結果を受け取る際に利用されるepubNextActionの値。
     */
    protected void setResultAndFinish(int resultNo) {
        // Besides the action, the caller gets a new EpisodeDirectionInfo for the next content's
        // first episode with direction 3.
        Bundle extras = new Bundle();
        extras.putInt("epubNextAction", resultNo);
        extras.putParcelable("episodeDirectionInfo",
                new EpisodeDirectionInfo(mInfo.nextContentId, mInfo.nextEpisodeId, 3));

        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);

        // 最終参照コンテンツIDを更新しておく。
        mSatelliteInterface.setLastReferredContentId(mInfo.nextContentId);

        finish();
    }

    /**
     * Falls back to an empty name when no row is stored for nextContentId.
     */
    protected String getContentName() {
        String contentName = "";
        ContentTblOpenHelper contentTbl = new ContentTblOpenHelper(this);
        ContentData storedContent = contentTbl.get(mInfo.nextContentId, false);
        if( storedContent != null ) {
            contentName = storedContent.content_name;
        }
        return contentName;
    }

    /**
     * Contentを展開するブロードキャスト
     */
    private void expandItem(int nextContentId) {
        // Local broadcasts reach only receivers registered with LocalBroadcastManager in this
        // app's process.
        Intent expandItem = new Intent("expandItem");
        expandItem.putExtra("nextContentId", nextContentId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(expandItem);
    }
}
