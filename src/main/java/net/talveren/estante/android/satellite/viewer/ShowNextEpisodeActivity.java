/*
 * Prompts the reader to go on to the next episode and tells the caller what to do with it. show()
 * parcels an EpisodeDirectionInfo and starts this screen for result under
 * REQUEST_CODE_NEXT_EPISODE. onCreate validates that extra, shows the episode title and wires the
 * buttons. Tapping next blocks input through DisableHandler, and checkEpubDownload maps the EPUB
 * status to a next action. That action is sent straight back or confirmed first through the
 * DLG_EPUB_DOWNLOAD dialog. setResultAndFinish returns the action with the same info, adding a
 * close flag when the viewer is to open.
 */
package net.talveren.estante.android.satellite.viewer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.util.DisableHandler;

/**
 * 次のEpisodeの表示を促すDialog。<br>
 * EpisodeとContentIDとDirectionを指定すれば
 * 本ActivityがcallerにIntentを返してくれる。<br>
 */
public class ShowNextEpisodeActivity extends SatelliteBaseActivity
    implements SimpleYesNoDialog.YesNoListener, DisableHandler.DisableListener {

    /**
     * <p>
     * 当ダイアログを表示する。呼び元はActivityResultで受け取る事。<br>
     * 引数に不正な値が入っていた場合は例外を返す。
     * </p>
     *
     * @param activity 利用元のActivity
     * @param info 表示するEpisodeの情報 (null不可）
     */
    public static void show(Activity activity, EpisodeDirectionInfo info) {
        // Null is rejected before any intent is built.
        if( info == null ) throw new IllegalArgumentException("EpisodeDirectionInfo = null.");

        Bundle extras = new Bundle();
        extras.putParcelable("episodeDirectionInfo", info);

        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), ShowNextEpisodeActivity.class.getName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(extras);
        // CLEAR_TOP reuses an existing instance in the task by clearing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Callers match this request code when reading epubNextAction and episodeDirectionInfo.
        activity.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_NEXT_EPISODE);
    }

    protected SatelliteInterface mSatelliteInterface;

    protected EpisodeDirectionInfo mInfo;

    /**
     * Created with this activity as listener, so onDisableFinished hides the filter again.
     */
    protected DisableHandler mDisableHandler = new DisableHandler(this);

    protected View mDisableFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application application = getApplication();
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

            // Read with the same key show() writes, and a missing value throws so mInfo is
            // non-null afterwards.
            mInfo = extras.getParcelable("episodeDirectionInfo");
            if( mInfo == null ) {
                throw new IllegalStateException("EpisodeDirectionInfo is not set!");
            }
        }

        setContentView(R.layout.cho_gazo_viewer_show_next_episode);

        {
            mDisableFilter = findViewById(R.id.disable_filter);
            // The empty listener makes the visible filter swallow taps meant for the buttons
            // below.
            mDisableFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nop.
                }
            });
        }

        // アプリに広告表示
        showAMoAdInterstitial(this);

        // Episodeのタイトル取得
        EpisodeTblOpenHelper helper = new EpisodeTblOpenHelper(this);
        // episode is dereferenced below without a check, so the episode must already exist in the
        // table.
        EpisodeData episode = helper.getEpisode(mInfo.episodeId);

        // レイアウトをセット
        TextView no = (TextView)findViewById(R.id.viewer_show_next_episode_no_textView);
        no.setText(R.string.unlock_contents_episode_no);

        TextView title = (TextView)findViewById(R.id.viewer_show_next_episode_title_textView);
        title.setText(getString(R.string.contents_episode_title_fmt, episode.title));

        View next = findViewById(R.id.viewer_show_next_episode_next_button);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap passes until DisableHandler reports finished, which stops a
                // second status check and a duplicate result.
                if( mDisableHandler.isDisabled() == false ) {
                    mDisableFilter.setVisibility(View.VISIBLE);

                    mDisableHandler.setDisabled();

                    checkEpubDownload();
                }
            }
        });

        View cancel = findViewById(R.id.viewer_show_next_episode_cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setResult, so the caller receives the default cancelled result.
                finish();
            }
        });
    }


    /**
     * ダイアログの「はい」がタップされたときに呼び出される。<br>
     */
    @Override
    public void onDialogPositiveClick(int id, Bundle param) {
        // Confirming the update prompt asks the caller to download again.
        if( id == SatelliteInterface.DLG_EPUB_DOWNLOAD ) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_DOWNLOAD);
        }
    }

    /**
     * ダイアログの「キャンセル」がタップされたときに呼び出される。<br>
     */
    @Override
    public void onDialogNegativeClick(int id, Bundle param) {
        // Declining keeps the current copy and opens the viewer, which also makes
        // setResultAndFinish add the close flag.
        if( id == SatelliteInterface.DLG_EPUB_DOWNLOAD ) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_CALL_VIEWER);
        }
    }

    @Override
    public void onDisableFinished() {
        mDisableFilter.setVisibility(View.INVISIBLE);
    }

    /**
     * ダウンロードステータスを取得し、ダウンロードの必要があるかどうかを判断する。
     */
    protected void checkEpubDownload() {
        // A not-downloaded EPUB returns the download action, an updated one asks first, and an
        // up-to-date one opens the viewer. Any other status sets no result and leaves the screen
        // open.
        int status = mSatelliteInterface.getEpubDownloadStatus(mInfo.episodeId);

        if( status == SatelliteInterface.EPUB_NOT_DOWNLOADED ) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_DOWNLOAD);
        }
        else if( status == SatelliteInterface.EPUB_IS_UPDATED ) {
            showYesNoDialog(SatelliteInterface.DLG_EPUB_DOWNLOAD, null);
        }
        else if( status == SatelliteInterface.EPUB_IS_UP_TO_DATE ) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_CALL_VIEWER);
        }
    }

    /**
     * Callerに結果を返すメソッド
     * @param resultNo 
     *     Caller側で結果を受け取る際に利用されるepubNextActionの値。<br>
     *     2の場合は呼び元のActivityを閉じるフラグも設定される。<br>
     */
    protected void setResultAndFinish(int resultNo) {
        Bundle extras = new Bundle();
        extras.putInt("epubNextAction", resultNo);
        // mInfo is returned unchanged, so the caller opens the episode and direction it passed in.
        extras.putParcelable("episodeDirectionInfo", mInfo);
        // Only the viewer action tells the caller to close as well. The download action leaves it
        // open.
        if( resultNo == SatelliteInterface.EPUB_NEXT_ACTION_CALL_VIEWER ) {
            // 呼び元のActivityも閉じる。
            extras.putBoolean("closeActivity", true);
        }

        Intent intent = new Intent();
        intent.putExtras(extras);
        // RESULT_OK is set on every path through here, and the action itself is carried in the
        // extras.
        setResult(RESULT_OK, intent);

        finish();
    }
}
