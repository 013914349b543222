/*
 * Robolectric tests that open a generated three-page fixed-layout right-to-left EPUB in
 * ViewerActivity and drive it through touches on the page view, the menu buttons and the screens
 * it starts for results. open builds the ViewerContents intent and sets the activity up. It then
 * alternates short sleeps with main-looper idles until the menu exists and the pages around the
 * current one are loaded, or an error dialog appears. Gestures are dispatched as MotionEvents and
 * followed by an idle long enough for taps and slides to settle. Screens started for a result are
 * built from their intent, and their result is fed back with receiveResult. After each test the
 * static database connection is cleared.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.welvimex.android.chogazo.viewer.Config;
import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.adapter.BookmarkListData;
import jp.welvimex.android.chogazo.viewer.content.ViewerContents;
import jp.welvimex.android.chogazo.viewer.content.epub.EpubFile;
import jp.welvimex.android.chogazo.viewer.content.epub.EpubFileTest;
import jp.welvimex.android.chogazo.viewer.content.epub.EpubReader;
import jp.welvimex.android.chogazo.viewer.content.epub.GuardianEpubReader;
import jp.welvimex.android.chogazo.viewer.db.DefaultBookmark;
import jp.welvimex.android.chogazo.viewer.dialog.ViewerErrorDialog;
import jp.welvimex.android.chogazo.viewer.view.ErrorCode;
import jp.welvimex.android.chogazo.viewer.view.FlickableEbookView;
import jp.welvimex.android.guardian.drm.DrmManager;

/**
 * The viewer opening the small fixed-layout rtl EPUB (3 pages, toc, links) as the app's non-DRM
 * branch asks for it, driven through its own view, menu and screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    /**
     * Each test writes its files into a fresh temporary folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<ViewerActivity> controller;
    private ViewerActivity viewer;

    /** The viewer's database connection is static: the next test gets its own database */
    @After
    public void forgetTheDatabase() throws Exception {
        // Looked up by class name and field name, then set to null, because a static connection
        // would otherwise carry the last test's database over.
        Field field = Class.forName("jp.welvimex.android.chogazo.viewer.db.DbConnector").getDeclaredField("database");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward, so posted and delayed tasks due in that
        // time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the viewer on a file and waits for the worker to open it (or fail) and load the pages around */
    private ViewerActivity open(String path, Class<?> readerClass) throws Exception {
        ViewerContents contents = new ViewerContents();
        // The viewer is told by class name which reader and book types to use, with no reader
        // option.
        contents.setPath(path);
        contents.setReaderClassName(readerClass.getName());
        contents.setBookClassName(EpubFile.class.getName());
        contents.setReaderOption(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra(ViewerActivity.INTENT_KEY_CONTENTS, contents);
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        viewer = controller.get();
        // Up to 2000 rounds of a 5 ms real sleep, which gives the worker thread time, and a 10 ms
        // idle, which runs what it posts back. The loop ends on a loaded book or on an error
        // dialog.
        for (int i = 0; i < 2000 && (viewer.mViewerMenu == null || !loaded()) && errorDialog() == null; i++) {
            Thread.sleep(5);
            idle(10);
        }
        return viewer;
    }

    private boolean loaded() {
        int current = viewer.mPageAccess.getCurrentPageIndex();
        // Checks the current page and its neighbours, clamped to the book: at page 0 of 3 it
        // checks pages 0 and 1. It then also requires the view to be laid out.
        for (int i = Math.max(0, current - 1); i <= Math.min(current + 1, viewer.mPageAccess.getPageCount() - 1); i++) {
            if (!viewer.mPageAccess.getPage(i).isLoaded()) {
                return false;
            }
        }
        return viewer.mEbookView.getWidth() > 0;
    }

    private ViewerActivity openEpub() throws Exception {
        // The file name 1.epub is also the key later used to look up bookmarks.
        return open(EpubFileTest.writeEpub(new File(folder.getRoot(), "1.epub")).getPath(), EpubReader.class);
    }

    private DialogFragment errorDialog() {
        // Null until the viewer shows its error dialog, which is found by its class-name tag.
        return (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(ViewerErrorDialog.class.getName());
    }

    /** A touch on the page view: down at the first x, moves, up at the last, 10 ms apart */
    private void gesture(float y, float... xs) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first point is DOWN, the last UP and any between MOVE, all sharing one down time
            // and 10 ms apart; tap passes two points, giving DOWN and UP at the same place.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            viewer.mEbookView.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xs[i], y, 0));
        }
        // past the double-tap timeout and the page's slide
        idle(700);
    }

    private void tap(float x, float y) {
        gesture(y, x, x);
    }

    /** Taps at a third of the width (1 left, 3 centre, 5 right), half the height */
    private void tapSixth(int sixths) {
        // The x is sixths / 6 of the width, so on a 600-wide view tapSixth(1) taps x 100,
        // tapSixth(3) taps 300 and tapSixth(5) taps 500.
        tap(viewer.mEbookView.getWidth() * sixths / 6f, viewer.mEbookView.getHeight() / 2f);
    }

    /** The colour the page view draws at its centre */
    private int centreColour() {
        View view = viewer.mEbookView;
        // The view is rendered into an offscreen bitmap, so tests can tell which page is shown by
        // the colour at its centre.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private int page() {
        return viewer.mEbookView.getCurrentPageIndex();
    }

    private void click(int id) {
        viewer.findViewById(id).performClick();
        idle(10);
    }

    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(10);
    }

    /** The screen the viewer started for a result, created */
    private <T extends Activity> T startedForResult(Class<T> type) {
        Intent intent = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // Fails if the viewer started any screen other than the expected one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished screen's result back to the viewer */
    private void returnResult(Activity screen) {
        // The screen must be finishing or have set OK. Its result code and intent are delivered
        // against the intent that started it.
        assertTrue(screen.isFinishing() || shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        shadowOf(viewer).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(10);
    }

    @Test
    public void tapsAndFlingsTurnPagesAndAFlickPastTheLastPageGoesToTheFlickListener() throws Exception {
        openEpub();
        // The book has three pages and opens on page 0, whose centre is red; page 1's centre is
        // green.
        assertEquals(3, viewer.mEbookView.getPageCount());
        assertEquals(0, page());
        assertEquals(Color.RED, centreColour());
        // In this right-to-left book, a tap on the left sixth turns forward.
        tapSixth(1);
        assertEquals(1, page());
        assertEquals(Color.GREEN, centreColour());
        float w = viewer.mEbookView.getWidth();
        float y = viewer.mEbookView.getHeight() / 2f;
        // rtl: a finger moving right brings the next page
        gesture(y, w / 4, w / 2, w * 3 / 4);
        assertEquals(2, page());

        final boolean[] next = new boolean[1];
        FlickableEbookView view = (FlickableEbookView) viewer.mEbookView;
        view.setFlickListener(new FlickableEbookView.FlickListener() {
            @Override
            public void onHorizontalFlick(boolean isNext) {
                next[0] = isNext;
            }

            @Override
            public void onVerticalFlick(boolean isNext) {
            }
        });
        // On the last page, the same drag reaches the listener only after flick mode is on. It
        // then arrives with isNext true, and the page does not change.
        gesture(y, w / 4, w / 2, w * 3 / 4);
        assertFalse(next[0]);
        view.setFlickMode(true);
        gesture(y, w / 4, w / 2, w * 3 / 4);
        assertTrue(next[0]);
        assertEquals(2, page());

        // A tap on the right sixth goes back one page.
        tapSixth(5);
        assertEquals(1, page());
    }

    @Test
    public void theCentreTapOpensTheMenuWhoseSeekBarJumpsBackUndoesTheDragAndBackClosesIt() throws Exception {
        openEpub();
        // The centre tap opens the menu, and with three pages the bar's maximum is 2.
        tapSixth(3);
        assertTrue(viewer.mViewerMenu.isShowOptionMenu());
        SeekBar seekBar = (SeekBar) viewer.findViewById(RWrap.id.viewer_seek_bar);
        assertEquals(2, seekBar.getMax());
        // An rtl book's bar runs right to left: progress 0 is the last page
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Dragging the bar to 1 and then to 0 lands on index 2, the last page, and the label shows
        // it one-based as "3 / 3".
        listener.onProgressChanged(seekBar, 1, true);
        listener.onProgressChanged(seekBar, 0, true);
        assertEquals(2, page());
        assertEquals("3 / 3", ((TextView) viewer.findViewById(RWrap.id.viewer_seek_bar_text)).getText().toString());

        View jumpBack = viewer.findViewById(RWrap.id.viewer_jumpback_button);
        assertTrue(jumpBack.isEnabled());
        // Jump back returns to page 0, the page before the drag, then disables itself and closes
        // the menu.
        click(RWrap.id.viewer_jumpback_button);
        assertEquals(0, page());
        assertFalse(jumpBack.isEnabled());
        assertFalse(viewer.mViewerMenu.isShowOptionMenu());

        tapSixth(3);
        // The first Back only closes the menu; the second finishes the viewer.
        viewer.onBackPressed();
        assertFalse(viewer.mViewerMenu.isShowOptionMenu());
        assertFalse(viewer.isFinishing());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void autoPlayTurnsAPageEachIntervalAndLoopsWhenSet() throws Exception {
        // Looping is turned on in the viewer's preferences before opening, so auto-play wraps
        // around after the last page.
        RuntimeEnvironment.getApplication().getSharedPreferences(Config.VIEWER_SETTING_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("pre_key_viewer_loop_play", true).commit();
        openEpub();
        tapSixth(3);
        click(RWrap.id.viewer_auto_play_button);
        // While auto-play runs, the settings button is disabled.
        assertTrue(viewer.mAutoPlayTimer.isPlaying());
        assertFalse(viewer.findViewById(RWrap.id.viewer_setting_button).isEnabled());
        // The pages expected at 5.5, 10.5 and 15.5 seconds are 1, 2 and then 0, because the loop
        // setting wraps after page 2.
        idle(5500);
        assertEquals(1, page());
        idle(5000);
        assertEquals(2, page());
        idle(5000);
        assertEquals(0, page());
        // Pausing the activity stops playback and enables the settings button again.
        controller.pause();
        assertFalse(viewer.mAutoPlayTimer.isPlaying());
        assertTrue(viewer.findViewById(RWrap.id.viewer_setting_button).isEnabled());
    }

    @Test
    public void theTocJumpsToTheChosenChapter() throws Exception {
        openEpub();
        tapSixth(3);
        click(RWrap.id.viewer_toc_button);
        // The TOC screen lists two entries. Choosing the second and returning its result moves the
        // viewer to page 1 and leaves the menu closed.
        TocActivity toc = startedForResult(TocActivity.class);
        ListView list = (ListView) toc.findViewById(RWrap.id.cho_gazo_viewer_toc_list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        returnResult(toc);
        assertEquals(1, page());
        assertFalse(viewer.mViewerMenu.isShowOptionMenu());
    }

    @Test
    public void bookmarksAreAddedListedRenamedAndDeletedAndTheViewerReopensAtTheLastPage() throws Exception {
        openEpub();
        // Moves to page 1 and bookmarks it through the add dialog, closes the menu with Back, then
        // goes back to page 0.
        tapSixth(1);
        tapSixth(3);
        click(RWrap.id.viewer_add_bookmark_button);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        viewer.onBackPressed();
        tapSixth(5);
        assertEquals(0, page());

        tapSixth(3);
        click(RWrap.id.viewer_marklist_button);
        BookmarkActivity bookmarks = startedForResult(BookmarkActivity.class);
        ListView list = (ListView) bookmarks.findViewById(RWrap.id.bookmark_list);
        // One bookmark, whose default label for page index 1 is "2ページ".
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2ページ", ((TextView) row.findViewById(RWrap.id.bookmark_row_label)).getText().toString());
        row.findViewById(RWrap.id.bookmark_row_edit_button).performClick();
        // The edit dialog's text field is found by walking its view tree, and OK renames the
        // bookmark.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Fight");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Fight", ((BookmarkListData) list.getAdapter().getItem(0)).getLabel());
        // Choosing the bookmark returns page 1 to the viewer.
        list.performItemClick(null, 0, 0);
        returnResult(bookmarks);
        assertEquals(1, page());

        // A fresh BookmarkActivity shows that the rename was stored. The neutral button in the
        // edit dialog deletes the bookmark, leaving none in the database.
        bookmarks = Robolectric.buildActivity(BookmarkActivity.class, bookmarks.getIntent()).setup().get();
        list = (ListView) bookmarks.findViewById(RWrap.id.bookmark_list);
        assertEquals("Fight", ((BookmarkListData) list.getAdapter().getItem(0)).getLabel());
        list.getAdapter().getView(0, null, list).findViewById(RWrap.id.bookmark_row_edit_button).performClick();
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, list.getCount());
        assertNull(new DefaultBookmark(viewer, "1.epub").getBookmarks());

        // After the viewer is destroyed and the same file reopened, it resumes at page 1, the last
        // page shown.
        controller.pause().stop().destroy();
        openEpub();
        assertEquals(1, page());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search of a view tree for the first view of the given type, returning null
        // when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aSettingChangedOnTheSettingsScreenReachesTheViewer() throws Exception {
        openEpub();
        tapSixth(3);
        click(RWrap.id.viewer_setting_button);
        FxlViewerPreferenceActivity settings = startedForResult(FxlViewerPreferenceActivity.class);
        // The settings screen shows the title of the generated book.
        assertEquals("Test Comic", settings.findPreference("file_info_title").getSummary());
        ListPreference tapAction = (ListPreference) settings.findPreference("pre_key_viewer_tap_action");
        // The change listener must accept the value before it is set, and the summary then shows
        // the matching label.
        assertTrue(tapAction.getOnPreferenceChangeListener().onPreferenceChange(tapAction, "right_next"));
        tapAction.setValue("right_next");
        assertEquals("右をタップで次のページ", tapAction.getSummary());
        returnResult(settings);

        // Once the result is back, a tap on the right turns forward, from page 0 to page 1, the
        // reverse of the default.
        tapSixth(5);
        assertEquals(1, page());
    }

    @Test
    public void linksJumpInsideTheBookOrOpenOutsideOnceConfirmed() throws Exception {
        openEpub();
        // The link taps use fractions of the page bounds, so they hit the links at any view size;
        // the upper-right link jumps to page 1.
        RectF bounds = viewer.mPageAccess.getCurrentPage().getBounds();
        tap(bounds.left + bounds.width() * 0.75f, bounds.top + bounds.height() * 0.1f);
        assertEquals(1, page());
        viewer.mEbookView.jumpBack();
        assertEquals(0, page());

        // The lower-left link points outside the book. The page stays put, and a VIEW intent for
        // its address starts only after OK on the confirm dialog.
        tap(bounds.left + bounds.width() * 0.25f, bounds.top + bounds.height() * 250 / 300);
        assertEquals(0, page());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/shop"), intent.getData());
    }

    @Test
    public void aMissingFileGetsThePathError() throws Exception {
        // 2.epub is never written, so opening fails with the path error and no page view is
        // created.
        open(new File(folder.getRoot(), "2.epub").getPath(), EpubReader.class);
        assertEquals(ErrorCode.ERR_PATH_NOTFOUND, errorDialog().getArguments().getInt("errorCode"));
        assertNull(viewer.mEbookView);
    }

    @Test
    public void aDrmFileTheEngineRefusesGetsTheDrmErrorAndOkClosesTheViewer() throws Exception {
        // The DRM engine is set up first. GuardianEpubReader then refuses the file made by
        // writeDrm, and OK on the error dialog finishes the viewer.
        DrmManager.init();
        open(EpubFileTest.writeDrm(folder.newFile("3.drm")).getPath(), GuardianEpubReader.class);
        DialogFragment dialog = errorDialog();
        assertEquals(ErrorCode.ERR_DRM_RELEASE, dialog.getArguments().getInt("errorCode"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(viewer.isFinishing());
    }
}
