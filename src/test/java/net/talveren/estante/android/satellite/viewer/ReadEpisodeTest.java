/*
 * Robolectric tests that drive the launched app's main activity through reading an episode,
 * against the replacement server held in mServer. Each test sets the user's points on that server,
 * opens an episode detail (or a search list) by pushing a fragment, and taps read. It then follows
 * each activity the app starts with RunningApp.startedActivity and hands its result back with
 * RunningApp.returnResult, in the order the app chains them: point check, download, tutorial and
 * viewer. Dialogs are found by a tag made of the dialog's class name plus a code number, and their
 * buttons are clicked. setUp runs before every test and fills mMain and mUuid, which every helper
 * and test reads.
 */
package net.talveren.estante.android.satellite.viewer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;
import jp.welvimex.android.chogazo.viewer.dialog.ViewerErrorDialog;
import jp.welvimex.android.chogazo.viewer.view.ErrorCode;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.SatelliteApplication;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.epub_download.DownloadEpubActivity;
import net.talveren.estante.android.satellite.main.EpisodeDetailFragment;
import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.main.SearchResultEpisodeListFragment;
import net.talveren.estante.android.satellite.point.PointActivity;
import net.talveren.estante.android.satellite.tutorial.TutorialActivity;
import net.talveren.estante.android.satellite.util.IdentifierUtil;
import net.talveren.estante.android.satellite.util.SatellitePathUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StartApp;

/** Reading an episode from the running app: episode detail, point check and unlock, download, the DRM gate. */
@RunWith(RobolectricTestRunner.class)
public class ReadEpisodeTest extends RunningAppTest {

    /**
     * The main activity every helper pushes fragments onto and every test starts its flows from.
     */
    private MainActivity mMain;
    /**
     * The device id the server keys this user's points and unlocks by; tests read and set server
     * state through it.
     */
    private String mUuid;

    @Before
    public void setUp() throws Exception {
        mMain = RunningApp.launchToMain();
        // Read after the launch because IdentifierUtil needs the running activity.
        mUuid = new IdentifierUtil(mMain).getUUID();
    }

    /**
     * Packs the class, tag and arguments under the keys registPushFragment reads, then lets the
     * app run so the fragment is in place before the caller looks up its views.
     */
    private void push(Class<?> fragment, String tag, Bundle args) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("class", fragment);
        bundle.putString("tag", tag);
        bundle.putBundle("args", args);
        mMain.registPushFragment(bundle);
        // The condition is never true, so this only returns at its limit of 100, giving the push
        // time to finish.
        StartApp.runUntil(() -> false, 100);
    }

    /** The episode detail of this sort order, its read button tapped */
    private EpisodeData read(int sortOrder) throws Exception {
        Bundle args = new Bundle();
        args.putInt("sortOrder", sortOrder);
        push(EpisodeDetailFragment.class, EpisodeDetailFragment.TAG, args);
        mMain.findViewById(R.id.episode_detail_read).performClick();
        // Read from the local database after the click; for a sort order with no row the result is
        // null, which the missing-episode test relies on.
        return new EpisodeTblOpenHelper(mMain).getEpisodeBySortOrder(sortOrder);
    }

    /**
     * Waits until the dialog with this tag is shown, clicks the button, then runs the activity for
     * up to 30000 so the server call the click starts can complete.
     */
    private static void click(FragmentActivity activity, String dialog, int button) throws Exception {
        RunningApp.waitForDialog(activity, dialog).getButton(button).performClick();
        StartApp.run(activity, 30000);
    }

    @Test
    public void theRecommendedLockedEpisodeIsUnlockedDownloadedAndStopsAtTheDrmGate() throws Exception {
        // 50 points cover any locked episode in the catalogue, whether it costs 20 or 30.
        mServer.setPoints(mUuid, 50);
        // The recommended episode is not fixed, so its sort order is taken from the detail
        // fragment's arguments rather than assumed.
        mMain.findViewById(R.id.guide_char_view_pager).performClick();
        StartApp.runUntil(() -> false, 100);
        int sortOrder = mMain.getSupportFragmentManager().findFragmentByTag(EpisodeDetailFragment.TAG).getArguments().getInt("sortOrder");
        EpisodeTblOpenHelper episodes = new EpisodeTblOpenHelper(mMain);
        EpisodeData episode = episodes.getEpisodeBySortOrder(sortOrder);
        assertFalse(episode.view_enabled);
        mMain.findViewById(R.id.episode_detail_read).performClick();

        // enough points: the code asks (5), the server deducts, the episode is unlocked until its limit
        PointCheckForContentEndActivity check = RunningApp.startedActivity(mMain, PointCheckForContentEndActivity.class);
        // Dialog code 5 is the confirmation to spend points.
        click(check, SimpleYesNoDialog.class.getName() + 5, BUTTON_POSITIVE);
        // Sort order 4 costs 30 and the other locked ones (3 and 6) cost 20; for sort order 3 this
        // expects 50 - 20 = 30 left.
        assertEquals(50 - (sortOrder == 4 ? 30 : 20), mServer.user(mUuid).points);
        EpisodeData unlocked = episodes.getEpisode(episode.id);
        assertTrue(unlocked.view_enabled);
        // Compared in whole seconds, because read_limit is a text date with seconds resolution
        // while the server keeps milliseconds.
        assertEquals(mServer.user(mUuid).unlocks.get(episode.id) / 1000,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(unlocked.read_limit).getTime() / 1000);

        // the download: the server's URL, saved at path_drm, status updated
        RunningApp.returnResult(mMain, check);
        DownloadEpubActivity download = RunningApp.startedActivity(mMain, DownloadEpubActivity.class);
        StartApp.run(download, 30000);
        File file = new File(SatellitePathUtil.getEpubFilePath(mMain, episode.id));
        assertEquals(new File(mMain.getFilesDir(), "epub/" + episode.id + ".drm"), file);
        assertTrue(file.length() > 0);
        // 2 is the status the app is expected to hold once the download is complete.
        assertEquals(2, ((SatelliteApplication) mMain.getApplication()).getEpubDownloadStatus(episode.id));

        // the viewer (and its tutorial) open on the .drm file, which the DRM engine refuses
        RunningApp.returnResult(mMain, download);
        // The tutorial is started first, ahead of the viewer.
        assertEquals(TutorialActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        FxlViewerActivity viewer = RunningApp.startedActivity(mMain, FxlViewerActivity.class);
        assertTrue(StartApp.runUntil(() -> viewer.getSupportFragmentManager().findFragmentByTag(ViewerErrorDialog.class.getName()) != null, 30000));
        DialogFragment error = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(ViewerErrorDialog.class.getName());
        assertEquals(ErrorCode.ERR_DRM_RELEASE, error.getArguments().getInt("errorCode"));
    }

    @Test
    public void tooFewPointsGetTheCodesDialogAndAnExpiredEpisodeClosesItsCallerToo() throws Exception {
        // 5 points fall short of the 20 that sort order 3 costs.
        mServer.setPoints(mUuid, 5);
        read(3);
        PointCheckForContentEndActivity check = RunningApp.startedActivity(mMain, PointCheckForContentEndActivity.class);
        // Dialog code 4 is the not-enough-points notice; confirming it ends the check, cancelled,
        // with no points taken.
        click(check, SimpleOkDialog.class.getName() + 4, BUTTON_POSITIVE);
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
        assertEquals(5, mServer.user(mUuid).points);
        RunningApp.returnResult(mMain, check);
        // The static processing flag has to be reset once the result is back.
        assertFalse(PointCheckActivity.isProcessing());

        // episode 12 has ended: the server says so, and the caller is told to close as well
        mMain.onBackPressed();
        read(2);
        check = RunningApp.startedActivity(mMain, PointCheckForContentEndActivity.class);
        // Dialog code 3 reports the ended episode; unlike code 4 it returns RESULT_OK with
        // closeActivity set.
        click(check, SimpleOkDialog.class.getName() + 3, BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(shadowOf(check).getResultIntent().getBooleanExtra("closeActivity", false));
    }

    @Test
    public void aSearchResultIsCheckedThenItsDetailOffersThePointsItNeeds() throws Exception {
        // 10 points are short of the 20 that sort order 3, the first list item, needs.
        mServer.setPoints(mUuid, 10);
        Bundle args = new Bundle();
        args.putIntegerArrayList("sortOrderList", new ArrayList<>(Arrays.asList(3, 5)));
        push(SearchResultEpisodeListFragment.class, SearchResultEpisodeListFragment.TAG, args);
        ListView list = (ListView) mMain.findViewById(R.id.search_result_episode_list_listview);
        list.performItemClick(null, 0, 0);

        PointCheckActivity check = RunningApp.startedActivity(mMain, PointCheckActivity.class);
        // The check runs to its end, then lands on the detail of that episode.
        StartApp.run(check, 30000);
        RunningApp.returnResult(mMain, check);
        assertFalse(PointCheckActivity.isProcessing());
        assertEquals(EpisodeDetailFragment.TAG, mMain.getCurrentFragmentTag());
        // 10 points held, 20 needed: reading is off and earning is offered
        assertFalse(mMain.findViewById(R.id.episode_detail_read).isEnabled());
        assertTrue(mMain.findViewById(R.id.episode_detail_earn_point).isShown());

        // 30 points on the point screen, then back: reading is on
        mMain.findViewById(R.id.episode_detail_earn_point).performClick();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing main first means the resume below makes the detail fetch the points again.
        instrumentation.callActivityOnPause(mMain);
        // Raised while main is paused, so only the refresh on resume can pick up the new value.
        mServer.setPoints(mUuid, 30);
        final PointActivity point = RunningApp.startedActivity(mMain, PointActivity.class);
        // The point screen showing 30pt shows that the server's new total was fetched.
        assertTrue(StartApp.runUntil(() -> "30pt".equals(((TextView) point.findViewById(R.id.point_value)).getText().toString()), 30000));
        point.finish();
        instrumentation.callActivityOnResume(mMain);
        StartApp.runUntil(() -> false, 100);
        assertTrue(mMain.findViewById(R.id.episode_detail_read).isEnabled());
        assertFalse(mMain.findViewById(R.id.episode_detail_earn_point).isShown());
    }

    @Test
    public void anEpisodeMissingFromTheDatabaseShowsItsDetailWithNothingToRead() throws Exception {
        // the catalogue's sort orders run 1 to 7
        assertNull(read(8));
        assertEquals(EpisodeDetailFragment.TAG, mMain.getCurrentFragmentTag());
        // No activity is started for the missing episode.
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    @Test
    public void aLocaleWithItsOwnDigitsStillFindsTheEpisodeToRead() throws Exception {
        Locale locale = Locale.getDefault();
        // Persian formats numbers with its own digits, so any sort order turned into text by
        // default formatting would no longer match.
        Locale.setDefault(new Locale("fa"));
        // The default locale is process-wide, so it is put back even when an assertion fails.
        try {
            EpisodeData episode = read(1);
            assertEquals(episode.title, ((TextView) mMain.findViewById(R.id.episode_detail_title)).getText().toString());
            // Sort order 1 is free, so reading goes straight to the download with no point check.
            RunningApp.startedActivity(mMain, DownloadEpubActivity.class);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aFailedWriteOffersARetryThatDownloadsTheFreeEpisode() throws Exception {
        // A plain file where the epub directory belongs makes creating that directory, and so the
        // write, fail.
        File blocker = new File(mMain.getFilesDir(), "epub");
        assertTrue(blocker.createNewFile());
        EpisodeData episode = read(1);
        DownloadEpubActivity download = RunningApp.startedActivity(mMain, DownloadEpubActivity.class);
        // Dialog code 11 offers the retry; the download activity stays open and the status stays
        // 0.
        AlertDialog retry = RunningApp.waitForDialog(download, SimpleYesNoDialog.class.getName() + 11);
        assertFalse(download.isFinishing());
        assertEquals(0, ((SatelliteApplication) mMain.getApplication()).getEpubDownloadStatus(episode.id));

        // Removed before the retry so the second attempt can create the directory.
        assertTrue(blocker.delete());
        retry.getButton(BUTTON_POSITIVE).performClick();
        StartApp.run(download, 30000);
        assertTrue(download.isFinishing());
        assertTrue(new File(SatellitePathUtil.getEpubFilePath(mMain, episode.id)).exists());
    }

    @Test
    public void aWriteThatFailsPartWayLeavesNoPartialFile() throws Exception {
        EpisodeData episode = new EpisodeTblOpenHelper(mMain).getEpisodeBySortOrder(1);
        File file = new File(SatellitePathUtil.getEpubFilePath(mMain, episode.id));
        // mkdirs must create the directory here, so it cannot exist before the first download.
        assertTrue(file.getParentFile().mkdirs());
        // the storage is full: every write to the file fails
        Files.createSymbolicLink(file.toPath(), Paths.get("/dev/full"));
        read(1);
        DownloadEpubActivity download = RunningApp.startedActivity(mMain, DownloadEpubActivity.class);
        RunningApp.waitForDialog(download, SimpleYesNoDialog.class.getName() + 11);
        // NOFOLLOW_LINKS checks the link itself, since its target always exists; the app must have
        // deleted what it left behind.
        assertFalse(Files.exists(file.toPath(), LinkOption.NOFOLLOW_LINKS));
        // Status 0 shows the failed download is not recorded as done.
        assertEquals(0, ((SatelliteApplication) mMain.getApplication()).getEpubDownloadStatus(episode.id));
    }
}
