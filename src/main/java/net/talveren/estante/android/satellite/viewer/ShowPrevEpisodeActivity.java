/*
 * Shows a confirmation screen for moving to the previous episode and returns the caller's next
 * step as an activity result. show() starts the screen for result with an EpisodeDirectionInfo in
 * the extras, and onCreate reads it back and fills the title from the episode table. Tapping the
 * previous button raises a disable filter and checks the episode's epub status. That check either
 * returns a download or view action at once, or asks through a yes/no dialog whose answers map to
 * the same two actions. setResultAndFinish packs the chosen action and the original info into a
 * RESULT_OK intent and closes the screen.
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

public class ShowPrevEpisodeActivity extends SatelliteBaseActivity implements SimpleYesNoDialog.YesNoListener,
        DisableHandler.DisableListener {

    protected SatelliteInterface mSatelliteInterface;
    protected EpisodeDirectionInfo mInfo;

    protected View mDisableFilter;
    protected DisableHandler mDisableHandler = new DisableHandler(this);

    /**
     * 前巻のepubダウンロード確認画面を呼び出す為のstaticメソッド.
     * 
     * @param src
     *            呼び出し元のActivity.
     * @param info
     *            direction情報.
     */
    public static void show(Activity src, EpisodeDirectionInfo info) {
        // Failing here puts the error at the caller instead of in the new screen's onCreate.
        if (info == null) {
            throw new IllegalArgumentException("EpisodeDirectionInfo = null.");
        }
        Bundle extras = new Bundle();
        // The key "episodeDirectionInfo" must match the one read in onCreate and written back in
        // setResultAndFinish.
        extras.putParcelable("episodeDirectionInfo", info);

        Intent intent = new Intent();
        intent.setClassName(src.getPackageName(), ShowPrevEpisodeActivity.class.getName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(extras);
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of this activity already in the task is
        // brought forward and the activities above it are cleared, rather than a second copy being
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller gets the outcome in onActivityResult under REQUEST_CODE_PREV_EPISODE.
        src.startActivityForResult(intent, SatelliteInterface.REQUEST_CODE_PREV_EPISODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初期化.
        Application app = getApplication();
        // The epub status lookup in checkEpubDownload goes through the application object, so any
        // other application type stops the screen here.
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

        setContentView(R.layout.cho_gazo_viewer_show_previous_episode);

        // 無効化フィルタ.
        mDisableFilter = findViewById(R.id.disable_filter);
        // Consuming the click keeps taps from reaching the buttons underneath while the filter is
        // visible.
        mDisableFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Do nothing.
            }
        });

        EpisodeTblOpenHelper episodeTblOpenHelper = new EpisodeTblOpenHelper(this);
        // The title shown below comes from this episode row, found by the episodeId carried in the
        // direction info.
        EpisodeData episodeData = episodeTblOpenHelper.getEpisode(mInfo.episodeId);

        TextView episodeId = (TextView) findViewById(R.id.viewer_show_previous_episode_id);
        episodeId.setText(R.string.prev_contents_episode_no);

        TextView episodeTitle = (TextView) findViewById(R.id.viewer_show_previous_episode_title);
        episodeTitle.setText(getString(R.string.contents_episode_title_fmt, episodeData.title));

        View prevButton = findViewById(R.id.viewer_show_previous_episode_previous_button);
        prevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This guards against repeated taps: the first tap shows the filter and marks the
                // handler disabled, and later taps are ignored while the handler reports disabled.
                if (!mDisableHandler.isDisabled()) {
                    mDisableFilter.setVisibility(View.VISIBLE);
                    mDisableHandler.setDisabled();

                    checkEpubDownload();
                }
            }
        });

        View cancelButton = findViewById(R.id.viewer_show_previous_episode_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDialogPositiveClick(int dialogId, Bundle args) {
        // Only the epub download dialog is handled, so a yes there means download again.
        if (dialogId == SatelliteInterface.DLG_EPUB_DOWNLOAD) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_DOWNLOAD);
        }
    }

    @Override
    public void onDialogNegativeClick(int dialogId, Bundle args) {
        // A no on the download dialog opens the copy already on the device in the viewer.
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
        // Hiding the filter lets taps reach the buttons again once the handler's disable period
        // ends.
        mDisableFilter.setVisibility(View.INVISIBLE);
    }

    protected void checkEpubDownload() {
        // The mapping is: not downloaded leads to download, updated asks the user first, and up to
        // date leads straight to the viewer.
        final int status = mSatelliteInterface.getEpubDownloadStatus(mInfo.episodeId);
        if (status == SatelliteInterface.EPUB_NOT_DOWNLOADED) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_DOWNLOAD);
        } else if (status == SatelliteInterface.EPUB_IS_UPDATED) {
            showYesNoDialog(SatelliteInterface.DLG_EPUB_DOWNLOAD, null);
        } else if (status == SatelliteInterface.EPUB_IS_UP_TO_DATE) {
            setResultAndFinish(SatelliteInterface.EPUB_NEXT_ACTION_CALL_VIEWER);
        }
    }

    protected void setResultAndFinish(int epubNextAction) {
        Bundle result = new Bundle();
        result.putInt("epubNextAction", epubNextAction);
        result.putParcelable("episodeDirectionInfo", mInfo);
        // "closeActivity" is only added for the viewer action, so for a download the key is absent
        // from the result.
        if (epubNextAction == SatelliteInterface.EPUB_NEXT_ACTION_CALL_VIEWER) {
            result.putBoolean("closeActivity", true);
        }

        Intent intent = new Intent();
        intent.putExtras(result);
        // Both actions report RESULT_OK, while the cancel button's plain finish() leaves the
        // default RESULT_CANCELED with no data.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
