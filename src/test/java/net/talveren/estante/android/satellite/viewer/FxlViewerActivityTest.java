/*
 * Each test starts from a freshly launched main screen and opens FxlViewerActivity for a result
 * from main, passing a ViewerContents built on a generated EPUB and an EpisodeDirectionInfo. It
 * then waits until the first page is loaded and the view laid out. Helpers send synthetic touches,
 * fling past the book's first or last page so the viewer starts a follow-up screen, press that
 * screen's button, and hand results back up the chain from screen to viewer to main. The stub
 * server holds points, favorites and analysis rows for the device's user. The viewer library's
 * static database connection is cleared after each test.
 */
package net.talveren.estante.android.satellite.viewer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.activity.ViewerActivity;
import jp.welvimex.android.chogazo.viewer.content.PageAccess;
import jp.welvimex.android.chogazo.viewer.content.ViewerContents;
import jp.welvimex.android.chogazo.viewer.content.epub.EpubFile;
import jp.welvimex.android.chogazo.viewer.content.epub.EpubFileTest;
import jp.welvimex.android.chogazo.viewer.content.epub.EpubReader;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;
import jp.welvimex.android.chogazo.viewer.view.EbookView;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.database.AnalysisTblOpenHelper;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.database.FavoriteTblOpenHelper;
import net.talveren.estante.android.satellite.epub_download.DownloadEpubActivity;
import net.talveren.estante.android.satellite.favorite.FavoriteAddActivity;
import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.util.IdentifierUtil;
import net.talveren.estante.android.satellite.view.FeelGoodView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StartApp;

/**
 * The app's viewer behind the DRM gate: opened from the running app as callViewer opens it, but on a
 * plain EPUB through EpubReader; its mark and spread buttons, the screens past its ends, analysis.
 */
@RunWith(RobolectricTestRunner.class)
public class FxlViewerActivityTest extends RunningAppTest {

    /**
     * Holds the EPUB files written by open; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity mMain;
    private String mUuid;
    /**
     * Set by each open and replaced when a test reopens the viewer; mView below works the same
     * way.
     */
    private FxlViewerActivity mViewer;
    private EbookView mView;

    @Before
    public void setUp() throws Exception {
        mMain = RunningApp.launchToMain();
        // The device id the stub server keys its users by.
        mUuid = new IdentifierUtil(mMain).getUUID();
    }

    @After
    public void tearDown() throws Exception {
        // the viewer library's database connection is static
        Field field = Class.forName("jp.welvimex.android.chogazo.viewer.db.DbConnector").getDeclaredField("database");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the viewer from the main screen as callViewer does, on a plain EPUB, and waits for its pages */
    private void open(int contentId, int episodeId) throws Exception {
        ViewerContents contents = new ViewerContents();
        // Writes a test EPUB named after the episode id and opens it by path.
        contents.setPath(EpubFileTest.writeEpub(new File(folder.getRoot(), episodeId + ".epub")).getPath());
        contents.setReaderClassName(EpubReader.class.getName());
        contents.setBookClassName(EpubFile.class.getName());
        contents.setReaderOption(null);
        // Started for a result so that returnResult can later deliver the viewer's result to main.
        mMain.startActivityForResult(new Intent(mMain, FxlViewerActivity.class)
                .putExtra(ViewerActivity.INTENT_KEY_CONTENTS, contents)
                .putExtra("episodeDirectionInfo", new EpisodeDirectionInfo(contentId, episodeId, 1)), 123);
        mViewer = RunningApp.startedActivity(mMain, FxlViewerActivity.class);
        // The mark button appears once the viewer's controls are inflated, and only then are its
        // private fields read.
        assertTrue(StartApp.runUntil(() -> mViewer.findViewById(RWrap.id.viewer_mark_button) != null, 30000));
        mView = (EbookView) field("mEbookView");
        PageAccess pages = (PageAccess) field("mPageAccess");
        // Waits for a loaded current page and a laid-out view, because flick and the taps compute
        // positions from the view's size.
        assertTrue(StartApp.runUntil(() -> pages.getCurrentPage().isLoaded() && mView.getWidth() > 0, 30000));
    }

    private Object field(String name) throws Exception {
        // The fields are declared on ViewerActivity itself, so they are looked up on that class
        // and not on FxlViewerActivity.
        Field field = ViewerActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(mViewer);
    }

    /** A touch on a view: down at the first x, moves, up at the last, 10 ms apart */
    private static void gesture(View view, float y, float... xs) throws Exception {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first x is a down, the last an up and any between are moves. Two equal xs make a
            // tap, while a single x sends only a down, since index 0 is checked first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the same down time; event i is stamped i times 10 ms after it.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xs[i], y, 0));
        }
        // Pumps for 700 ms so page turns and any screen they start can settle.
        StartApp.runUntil(() -> false, 700);
    }

    /** A fling past the last page (next) or the first (previous) of this rtl book */
    private void flick(boolean next) throws Exception {
        float w = mView.getWidth();
        // Jumps to the last or first page first, so the fling goes past that end and does not just
        // turn a page.
        mView.jumpToPage(next ? mView.getPageCount() - 1 : 0);
        // In this right-to-left book, next is a rightward drag; with a width of 400 it runs 100,
        // 200, 300, and previous runs 300, 200, 100.
        gesture(mView, mView.getHeight() / 2f, next ? w / 4 : w * 3 / 4, w / 2, next ? w * 3 / 4 : w / 4);
    }

    private void tapCentre(View view) throws Exception {
        gesture(view, view.getHeight() / 2f, view.getWidth() / 2f, view.getWidth() / 2f);
    }

    /** The screen the viewer started, shown; then its button tapped */
    private <T extends Activity> T screen(Class<T> type, int button) throws Exception {
        // Waits 300 ms for the screen to show before pressing its button.
        T screen = RunningApp.startedActivity(mViewer, type);
        StartApp.runUntil(() -> false, 300);
        screen.findViewById(button).performClick();
        StartApp.run(screen, 5000);
        return screen;
    }

    /** The viewer hands the screen's result up and closes; the main screen goes on to this activity */
    private Intent passedUp(Activity screen, Class<? extends Activity> then) throws Exception {
        // The screen's result goes to the viewer, which must finish on it; the viewer's own result
        // then goes to main.
        RunningApp.returnResult(mViewer, screen);
        assertTrue(mViewer.isFinishing());
        RunningApp.returnResult(mMain, mViewer);
        if (then == FxlViewerActivity.class) {
            shadowOf(mMain).getNextStartedActivity();  // the viewer's tutorial
        }
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        // Checks main's next start by class name and returns that intent so the caller can run it.
        assertEquals(then.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void clickDialog(FragmentActivity activity, String tag, int button) throws Exception {
        // Finds the dialog by tag, presses the given button, then pumps for 100 ms.
        RunningApp.waitForDialog(activity, tag).getButton(button).performClick();
        StartApp.runUntil(() -> false, 100);
    }

    @Test
    public void pastTheLastPageALockedNextEpisodeIsUnlockedWithPointsThenOfferedAndReopened() throws Exception {
        // 10 points is below the unlock cost, which is 20 going by the 50 to 30 drop later.
        mServer.setPoints(mUuid, 10);
        open(2, 21);
        flick(true);
        // episode 22 is locked: the unlock variant of the point check, then the unlock screen, 20 points short
        ActivityController<ShowUnlockContentsActivity> screen = unlockScreen();
        ShowUnlockContentsActivity lacking = screen.get();
        // With too few points the use button starts disabled.
        assertFalse(lacking.findViewById(R.id.viewer_show_content_limit_use_point_button).isEnabled());
        // points earned on the point screen are read again on return
        lacking.findViewById(R.id.viewer_show_content_limit_save_point_button).performClick();
        // The server balance rises while the point screen is supposedly open, and a cancelled
        // result is then delivered, so the count must be fetched again on any return.
        mServer.setPoints(mUuid, 50);
        shadowOf(lacking).receiveResult(shadowOf(lacking).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        String fifty = mMain.getString(R.string.unlock_contents_remain_point, 50);
        // Waits for the text first, then asserts it, so a timeout reports the differing strings.
        StartApp.runUntil(() -> fifty.equals(remaining(lacking)), 30000);
        assertEquals(fifty, remaining(lacking));
        assertTrue(lacking.findViewById(R.id.viewer_show_content_limit_use_point_button).isEnabled());
        // With enough points the use button is enabled and the earn button hidden.
        assertEquals(View.INVISIBLE, lacking.findViewById(R.id.viewer_show_content_limit_save_point_button).getVisibility());
        lacking.findViewById(R.id.viewer_show_content_limit_cancel_button).performClick();
        RunningApp.returnResult(mViewer, lacking);
        // This screen was built through a controller, so the test ends its lifecycle itself before
        // the next fling.
        screen.pause().stop().destroy();

        // A second fling runs the point check again and builds a fresh unlock screen with the new
        // balance.
        flick(true);
        ShowUnlockContentsActivity unlock = unlockScreen().get();
        unlock.findViewById(R.id.viewer_show_content_limit_use_point_button).performClick();
        // Confirms the dialog tagged with the SimpleYesNoDialog class name followed by 5.
        clickDialog(unlock, SimpleYesNoDialog.class.getName() + 5, BUTTON_POSITIVE);
        StartApp.run(unlock, 30000);
        // 50 minus the 20-point cost leaves 30 on the server.
        assertEquals(30, mServer.user(mUuid).points);
        // The unlock result is passed up and main goes on to download the episode.
        Intent download = passedUp(unlock, DownloadEpubActivity.class);

        // downloaded, the next episode is offered and reopened in the viewer
        StartApp.run(Robolectric.buildActivity(DownloadEpubActivity.class, download).setup().get(), 30000);
        // Episode 21 again: now that 22 is unlocked, going past the end offers the next episode
        // instead of the unlock screen.
        open(2, 21);
        flick(true);
        ShowNextEpisodeActivity next = screen(ShowNextEpisodeActivity.class, R.id.viewer_show_next_episode_next_button);
        assertEquals(mMain.getString(R.string.contents_episode_title_fmt, "Chapter 2"),
                ((TextView) next.findViewById(R.id.viewer_show_next_episode_title_textView)).getText().toString());
        // The result carries an epubNextAction of 2, which passedUp hands to main, and main
        // reopens the viewer.
        assertEquals(2, shadowOf(next).getResultIntent().getIntExtra("epubNextAction", 0));
        passedUp(next, FxlViewerActivity.class);
    }

    @Test
    public void theEndsLeadToThePreviousEpisodeTheContentEndAndTheUndeliveredScreen() throws Exception {
        open(2, 22);
        // Going past the first page of episode 22 shows the previous-episode screen; its button
        // leads main to a download.
        flick(false);
        passedUp(screen(ShowPrevEpisodeActivity.class, R.id.viewer_show_previous_episode_previous_button), DownloadEpubActivity.class);

        // the last episode of content 1: content 2 is delivered, its first episode is free
        open(1, 14);
        flick(true);
        // Going past the last episode of content 1 shows the content-end screen instead of the
        // next-episode one.
        passedUp(screen(ShowContentEndActivity.class, R.id.viewer_content_end_use_point_button), DownloadEpubActivity.class);

        // the same while this device still holds that first episode locked: the point check asks about episode 21 itself
        EpisodeTblOpenHelper episodes = new EpisodeTblOpenHelper(mMain);
        EpisodeData first = episodes.getEpisode(21);
        // Marks episode 21 as locked in the local table only, which sends the content-end button
        // through the point check.
        first.view_enabled = false;
        episodes.updateRow(first);
        open(1, 14);
        flick(true);
        ShowContentEndActivity end = RunningApp.startedActivity(mViewer, ShowContentEndActivity.class);
        StartApp.runUntil(() -> false, 300);
        end.findViewById(R.id.viewer_content_end_use_point_button).performClick();
        // Reached only because episode 21 is locked locally.
        PointCheckForContentEndActivity check = RunningApp.startedActivity(end, PointCheckForContentEndActivity.class);
        StartApp.run(check, 30000);
        // Returning the check's result to the end screen is what lets it pass its own result up.
        RunningApp.returnResult(end, check);
        // The check re-enables the episode in the local table.
        assertTrue(episodes.getEpisode(21).view_enabled);
        passedUp(end, DownloadEpubActivity.class);

        // the last episode of content 2: content 3 is still to come
        open(2, 22);
        flick(true);
        ShowUndeliveredContentsActivity undelivered = RunningApp.startedActivity(mViewer, ShowUndeliveredContentsActivity.class);
        // Waits until the date button is disabled, showing the screen has loaded content 3's
        // details.
        assertTrue(StartApp.runUntil(() -> !undelivered.findViewById(R.id.viewer_show_undelivered_contents_date_button).isEnabled(), 30000));
        assertEquals(mMain.getString(R.string.contents_episode_title_fmt, "Chapter 1"),
                ((TextView) undelivered.findViewById(R.id.viewer_show_undelivered_contents_title_text)).getText().toString());
        undelivered.findViewById(R.id.viewer_show_undelivered_contents_cancel_button).performClick();
        RunningApp.returnResult(mViewer, undelivered);
        // Cancelling this screen leaves the viewer open, unlike the other screens.
        assertFalse(mViewer.isFinishing());
    }

    @Test
    public void spreadPagesRefuseTheMarkWhichOnASinglePageAddsAFavoriteTheServerStoresAndPaysFor() throws Exception {
        // A landscape configuration makes the viewer open in spread mode, as the checked box below
        // shows.
        RuntimeEnvironment.setQualifiers("+land");
        open(1, 11);
        tapCentre(mView);
        CheckBox spread = (CheckBox) mViewer.findViewById(RWrap.id.viewer_spread_button);
        assertTrue(spread.isChecked());
        // For this EPUB, spread mode shows 2 pages and single mode 3.
        assertEquals(2, mView.getPageCount());
        spread.performClick();
        assertFalse(spread.isChecked());
        assertEquals(3, mView.getPageCount());
        // Even after leaving spread mode, marking in landscape brings the OK dialog tagged 14 and
        // no favorite screen.
        tapCentre(mark());
        clickDialog(mViewer, SimpleOkDialog.class.getName() + 14, BUTTON_POSITIVE);
        // Two back presses are needed before the viewer finishes.
        mViewer.onBackPressed();
        mViewer.onBackPressed();
        assertTrue(mViewer.isFinishing());

        RuntimeEnvironment.setQualifiers("+port");
        // In portrait the same mark reaches the favorite screen.
        open(1, 11);
        tapCentre(mView);
        tapCentre(mark());
        FavoriteAddActivity add = RunningApp.startedActivity(mViewer, FavoriteAddActivity.class);
        // The balance before adding, used to check the point awarded for the favorite.
        int points = mServer.user(mUuid).points;
        // Confirms with the Yes/No dialog tagged 16, then closes the OK dialog tagged 18.
        clickDialog(add, SimpleYesNoDialog.class.getName() + 16, BUTTON_POSITIVE);
        clickDialog(add, SimpleOkDialog.class.getName() + 18, BUTTON_POSITIVE);
        assertTrue(add.isFinishing());
        List<JsonObject> favorites = mServer.user(mUuid).favorites;
        assertEquals(1, favorites.size());
        assertEquals("11", favorites.get(0).get("episode_id").getAsString());
        // the centre of the first page's image, 100 x 150
        assertEquals(50, favorites.get(0).get("x_value").getAsInt(), 1);
        assertEquals(75, favorites.get(0).get("y_value").getAsInt(), 1);
        // Joined into one string so the page index, width and height are checked in a single
        // assertion.
        assertEquals("0/100/150", favorites.get(0).get("page_index").getAsString() + "/"
                + favorites.get(0).get("origin_width").getAsString() + "/" + favorites.get(0).get("origin_height").getAsString());
        // Adding the favorite pays exactly one point.
        assertEquals(points + 1, mServer.user(mUuid).points);
        // The favorite is stored only on the server; the local favorites table stays empty.
        assertEquals(0, new FavoriteTblOpenHelper(mMain).getAll().size());
    }

    /**
     * Lets the point check run and returns its result to the viewer. It then builds and sets up
     * the unlock screen from the intent the viewer started, handing back the controller so the
     * caller can end its lifecycle.
     */
    private ActivityController<ShowUnlockContentsActivity> unlockScreen() throws Exception {
        PointCheckActivity check = RunningApp.startedActivity(mViewer, PointCheckActivity.class);
        StartApp.run(check, 30000);
        RunningApp.returnResult(mViewer, check);
        return Robolectric.buildActivity(ShowUnlockContentsActivity.class, shadowOf(mViewer).getNextStartedActivity()).setup();
    }

    private static String remaining(Activity unlock) {
        return ((TextView) unlock.findViewById(R.id.viewer_show_content_limit_remain_point_textView)).getText().toString();
    }

    /** The mark button tapped: the view that takes the marked point, laid out over the page */
    private FeelGoodView mark() throws Exception {
        mViewer.findViewById(RWrap.id.viewer_mark_button).performClick();
        StartApp.runUntil(() -> false, 100);
        ViewGroup layout = (ViewGroup) mViewer.findViewById(RWrap.id.viewer_layout);
        // Relies on the mark view being the last child added to the viewer's layout.
        return (FeelGoodView) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void pagesReadAndALongTapAreRecordedThenUploadedAndDeletedOnceTheViewerCloses() throws Exception {
        open(1, 11);
        // A tap at one sixth of the width turns this right-to-left book forward from page index 0
        // to 1.
        gesture(mView, mView.getHeight() / 2f, mView.getWidth() / 6f, mView.getWidth() / 6f);
        assertEquals(1, mView.getCurrentPageIndex());
        // a long press, then the next touch ends it
        long down = SystemClock.uptimeMillis();
        mView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Held down for 600 ms before the up, so the viewer records a long press.
        StartApp.runUntil(() -> false, 600);
        mView.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 10, 10, 0));
        gesture(mView, mView.getHeight() / 2f, mView.getWidth() / 6f, mView.getWidth() / 6f);
        AnalysisTblOpenHelper analysis = new AnalysisTblOpenHelper(mMain);
        // At least the page turn and the long press are recorded; the exact count is not fixed, so
        // later checks compare against it.
        int rows = analysis.getAll().size();
        assertTrue(rows >= 2);

        // Closing the viewer and delivering its result to main is what starts the upload.
        mViewer.onBackPressed();
        RunningApp.returnResult(mMain, mViewer);
        // Waits until the server has at least every local row and the local table has been
        // emptied.
        assertTrue(StartApp.runUntil(() -> mServer.analysisRows.size() >= rows && analysis.getAll().isEmpty(), 30000));
        Set<String> viewer = new HashSet<>();
        for (JsonObject row : mServer.analysisRows) {
            // Keeps only rows with screen id C-01 and reduces each to action id and episode id, so
            // duplicate rows collapse in the set.
            if ("C-01".equals(row.get("screen_id").getAsString())) {
                viewer.add(row.get("analysis_action_id").getAsInt() + ":" + row.get("episode_id").getAsInt());
            }
        }
        // Exactly action ids 3 and 10 are reported, both for episode 11.
        assertEquals(new HashSet<>(Arrays.asList("3:11", "10:11")), viewer);
    }
}
