/*
 * Drives the main activity's four search screens end to end under Robolectric: it taps views, runs
 * each progress activity a screen starts for result, hands that result back, then reads the
 * fragment or dialog that follows. Every helper works on the one MainActivity made in setUp and
 * ends with settle(), so queued work and the tap guard have passed before the next assertion.
 * runProgress must come straight after the tap that started the progress activity, because it
 * takes the next started-for-result intent from the main activity's shadow. Result rows become
 * "volume title" strings with an optional lock suffix, so each expected list is in drawn-row
 * order.
 */
package net.talveren.estante.android.satellite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;

import net.talveren.estante.android.satellite.ListDialogFragment;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.viewer.PointCheckActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StartApp;

/**
 * The four searches from the main screen's search panel (theme, publish date, character, volume),
 * against the replacement server's catalogue: episodes 1-4 (content 1), 5-6 (content 2); see
 * stubs.server.Catalog for their categories, characters and publish months.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends RunningAppTest {

    /**
     * The activity every helper reads views from; setUp replaces it for each test, so no state
     * carries between tests through this field.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        // Each test begins from the activity returned here, on its main screen.
        mMain = RunningApp.launchToMain();
    }

    private static void settle() throws Exception {
        // The condition is never true, so runUntil can only end on its 300 ms limit; its result is
        // ignored, and the wait is all that matters.
        StartApp.runUntil(() -> false, 300);
    }

    /** Taps a view of the current screen and lets it settle past the screens' double-tap guard. */
    private void tap(int id) throws Exception {
        // performClick returns false when the view has no click listener, so tapping a view that
        // does nothing fails here instead of later.
        assertTrue(mMain.findViewById(id).performClick());
        settle();
    }

    private void tapRow(int listId, int position) throws Exception {
        AdapterView<?> list = (AdapterView<?>) mMain.findViewById(listId);
        // The position doubles as the row id; getChildAt counts only drawn rows, so the position
        // must be one that is on screen.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    /** Runs the progress activity that the current screen started against the server, and hands its result back. */
    private void runProgress(Class<? extends Activity> type) throws Exception {
        // getNextStartedActivityForResult removes the intent it returns, so each runProgress takes
        // the next activity the screen started; if none was started the next line fails on null.
        ShadowActivity.IntentForResult started = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup() takes the progress activity through create, start and resume with the intent the
        // screen built.
        Activity progress = Robolectric.buildActivity(type, started.intent).setup().get();
        // Waits up to ten seconds for the progress activity to finish itself; a timeout fails the
        // test.
        assertTrue(StartApp.runUntil(progress::isFinishing, 10000));
        // Hands the progress activity's result code and data to the main activity as the system
        // would, and the main screen's result handling then chooses what shows next.
        shadowOf(mMain).receiveResult(started.intent, shadowOf(progress).getResultCode(), shadowOf(progress).getResultIntent());
        settle();
    }

    /** Opens a list dialog from its dropdown and picks the item with this text (null: cancels it instead). */
    private void pick(int dropdownId, int dialogId, String item) throws Exception {
        tap(dropdownId);
        // List dialogs are found by tag: the ListDialogFragment class name followed by the dialog
        // id, so id 39 gives that name with "39" on the end.
        String tag = ListDialogFragment.class.getName() + dialogId;
        AlertDialog dialog = RunningApp.waitForDialog(mMain, tag);
        if (item == null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            ListView items = dialog.getListView();
            // The row is found by its adapter text, so the item passed must equal one entry's
            // toString exactly.
            int position = itemTexts(items).indexOf(item);
            // No row view is passed; the dialog's item listener is reached through the position
            // alone.
            items.performItemClick(null, position, position);
        }
        settle();
        // A pick and a cancel must both dismiss the dialog, so its fragment is gone by tag once
        // things settle.
        assertNull(mMain.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Reads every adapter item through toString, including items not drawn.
     */
    private static List<String> itemTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(list.getAdapter().getItem(i).toString());
        }
        return texts;
    }

    /** The result list: each episode's number and title, with "(locked)" where the lock mark shows. */
    private List<String> listedEpisodes() throws Exception {
        // Fails unless the episode result fragment is the current one.
        assertEquals(SearchResultEpisodeListFragment.TAG, mMain.getCurrentFragmentTag());
        final ListView list = (ListView) mMain.findViewById(R.id.search_result_episode_list_listview);
        // Thumbnails come from the server.
        assertTrue(StartApp.runUntil(() -> {
            // Returns true only when every drawn row has a thumbnail drawable; with no rows it
            // returns true at once, which lets an empty result pass the wait.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.list_item_search_result_episode_thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }, 5000));
        // The count label must equal the same string resource formatted with the adapter's count,
        // e.g. three results format it with 3.
        assertEquals(mMain.getString(R.string.search_result_episode_list_count, list.getAdapter().getCount()),
                text(R.id.search_result_episode_list_episode_count));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView lock = (ImageView) row.findViewById(R.id.list_item_search_result_episode_thumbnail_lock);
            // Each entry is the volume text, a space, the title, and " (locked)" only when the
            // lock image is both visible and holds a drawable.
            shown.add(((TextView) row.findViewById(R.id.list_item_search_result_episode_volume)).getText() + " "
                    + ((TextView) row.findViewById(R.id.list_item_search_result_episode_title)).getText()
                    + (lock.getVisibility() == View.VISIBLE && lock.getDrawable() != null ? " (locked)" : ""));
        }
        // Fails if the adapter holds rows the list has not drawn, so every result must fit on
        // screen.
        assertEquals(list.getAdapter().getCount(), shown.size());
        return shown;
    }

    private void back() throws Exception {
        // Goes through the activity's own back handling; in these tests that returns to the
        // previous fragment.
        mMain.onBackPressed();
        settle();
    }

    private void assertOkDialog(int id) throws Exception {
        // OK dialogs are found by the SimpleOkDialog class name plus the id; the positive button
        // dismisses it before the test goes on.
        AlertDialog dialog = RunningApp.waitForDialog(mMain, SimpleOkDialog.class.getName() + id);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void byThemeThenCategory() throws Exception {
        // Tapping koma1 on the main screen opens the theme search.
        tap(R.id.koma1);
        assertEquals(SearchThemeFragment.TAG, mMain.getCurrentFragmentTag());
        // A theme area starts the theme progress activity, and its result opens the category list.
        tap(R.id.theme_area_1_1);
        runProgress(SearchThemeProgressActivity.class);

        // Theme 1 holds categories 1 and 2; the theme's name is the screen's title.
        assertEquals(SearchCategoryFragment.TAG, mMain.getCurrentFragmentTag());
        assertEquals("友情", text(R.id.navigation_bar_title));
        ListView categories = (ListView) mMain.findViewById(R.id.search_category_list);
        assertEquals(Arrays.asList("Category 1", "Category 2"), itemTextsOfRows(categories));
        // Category 1 returns three episodes from both contents, with only episode 2 locked.
        tapRow(R.id.search_category_list, 0);
        runProgress(SearchCategoryProgressActivity.class);
        assertEquals(Arrays.asList("第1話 Chapter 1", "第2話 Chapter 2 (locked)", "第5話 Chapter 1"), listedEpisodes());

        // A tapped episode goes to the point check.
        tapRow(R.id.search_result_episode_list_listview, 1);
        // The point check is started for result but not run; only its class is checked.
        ShadowActivity.IntentForResult check = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(PointCheckActivity.class.getName(), check.intent.getComponent().getClassName());

        // Back to the categories: category 2 has only episode 3, which costs points.
        back();
        // After one back the category list is current again, so its row 1 can be tapped.
        tapRow(R.id.search_category_list, 1);
        runProgress(SearchCategoryProgressActivity.class);
        assertEquals(Arrays.asList("第3話 Chapter 3 (locked)"), listedEpisodes());

        // Theme 2's category 4 matches nothing.
        back();
        back();
        assertEquals(SearchThemeFragment.TAG, mMain.getCurrentFragmentTag());
        tap(R.id.theme_area_2_1);
        runProgress(SearchThemeProgressActivity.class);
        // Row 1 of theme 2's list is category 4.
        tapRow(R.id.search_category_list, 1);
        runProgress(SearchCategoryProgressActivity.class);
        // With no results the main screen shows OK dialog 48 and stays on the category list.
        assertOkDialog(48);
        assertEquals(SearchCategoryFragment.TAG, mMain.getCurrentFragmentTag());
    }

    /**
     * Unlike itemTexts, reads the drawn rows' text views, so only categories on screen are
     * returned.
     */
    private static List<String> itemTextsOfRows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_search_category_text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void byPublishMonth() throws Exception {
        tap(R.id.koma2);
        assertEquals(SearchPublishFragment.TAG, mMain.getCurrentFragmentTag());
        // Searching before any year or month is chosen is met with OK dialog 41.
        tap(R.id.search_age_search);
        assertOkDialog(41);

        // Cancelled dialogs leave the prompts.
        pick(R.id.search_age_year_dropdown_holder, 39, null);
        // The year and month pickers are separate list dialogs, ids 39 and 40.
        pick(R.id.search_age_month_dropdown_holder, 40, null);
        assertEquals(mMain.getString(R.string.search_age_year), text(R.id.search_age_year_dropdown_text));
        assertEquals(mMain.getString(R.string.search_age_month), text(R.id.search_age_month_dropdown_text));

        pick(R.id.search_age_year_dropdown_holder, 39, "2016年");
        pick(R.id.search_age_month_dropdown_holder, 40, "2月");
        tap(R.id.search_age_search);
        runProgress(SearchPublishProgressActivity.class);
        // The chosen month holds one episode from each content.
        assertEquals(Arrays.asList("第2話 Chapter 2 (locked)", "第5話 Chapter 1"), listedEpisodes());

        // The choices are kept; past the searchable range, and a month with nothing published.
        back();
        // The year choice survives leaving and coming back to the search screen.
        assertEquals("2016年", text(R.id.search_age_year_dropdown_text));
        // Month 10 gets OK dialog 42 straight after the tap; month 5 goes through the progress
        // activity and then gets OK dialog 45.
        pick(R.id.search_age_month_dropdown_holder, 40, "10月");
        tap(R.id.search_age_search);
        assertOkDialog(42);
        pick(R.id.search_age_month_dropdown_holder, 40, "5月");
        tap(R.id.search_age_search);
        runProgress(SearchPublishProgressActivity.class);
        assertOkDialog(45);
        assertEquals(SearchPublishFragment.TAG, mMain.getCurrentFragmentTag());
    }

    @Test
    public void byCharacterFromThePickupsOrTheList() throws Exception {
        tap(R.id.koma3);
        assertEquals(SearchCharacterFragment.TAG, mMain.getCurrentFragmentTag());

        // The three characters with images are the pickups, in any order; the list offers the rest.
        int[] texts = {R.id.search_character_from_pickup_1_text, R.id.search_character_from_pickup_2_text, R.id.search_character_from_pickup_3_text};
        // Image views in the same slot order as the text views above, so index i pairs a name with
        // its image.
        int[] images = {R.id.search_character_from_pickup_1_image, R.id.search_character_from_pickup_2_image, R.id.search_character_from_pickup_3_image};
        List<String> pickups = new ArrayList<>();
        for (int id : texts) {
            pickups.add(text(id));
        }
        // sort(null) uses String's natural order, so the names compare the same whichever slot
        // each was drawn in.
        pickups.sort(null);
        assertEquals(Arrays.asList("アオイ", "ハルト", "ミサキ"), pickups);
        // Finds the slot that shows the wanted name and taps its image, since the slot order is
        // not fixed.
        for (int i = 0; i < 3; i++) {
            if (text(texts[i]).equals("ミサキ")) {
                tap(images[i]);
            }
        }
        runProgress(SearchCharacterProgressActivity.class);
        assertEquals(Arrays.asList("第3話 Chapter 3 (locked)", "第4話 Chapter 4 (locked)"), listedEpisodes());

        // Back to the character search, where the dropdown list is the other way to choose.
        back();
        // With no character chosen, the search button gets OK dialog 49.
        tap(R.id.search);
        assertOkDialog(49);
        pick(R.id.search_character_dropdown_holder, 47, null);
        // Opened again only to read the items, then cancelled by hand, because pick needs an item
        // to choose.
        tap(R.id.search_character_dropdown_holder);
        AlertDialog list = RunningApp.waitForDialog(mMain, ListDialogFragment.class.getName() + 47);
        // Only the two characters without pickup images are listed, in this order.
        assertEquals(Arrays.asList("レン", "コタロウ"), itemTexts(list.getListView()));
        list.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // After a pick the dropdown text shows the chosen name.
        pick(R.id.search_character_dropdown_holder, 47, "コタロウ");
        assertEquals("コタロウ", text(R.id.search_character_dropdown_text));
        tap(R.id.search);
        runProgress(SearchCharacterProgressActivity.class);
        assertEquals(Arrays.asList("第6話 Chapter 2 (locked)"), listedEpisodes());
    }

    @Test
    public void byVolumeOrRangeOfVolumes() throws Exception {
        tap(R.id.koma4);
        assertEquals(SearchVolumeFragment.TAG, mMain.getCurrentFragmentTag());
        // A cancelled volume pick leaves nothing chosen, so the search gets OK dialog 44.
        pick(R.id.search_volume_dropdown_holder, 43, null);
        tap(R.id.search);
        assertOkDialog(44);

        // The volume search runs no progress activity here; listedEpisodes's wait for thumbnails
        // covers the load.
        pick(R.id.search_volume_dropdown_holder, 43, "1巻");
        tap(R.id.search);
        // Volume 1 holds all four episodes of content 1.
        assertEquals(Arrays.asList("第1話 Chapter 1", "第2話 Chapter 2 (locked)", "第3話 Chapter 3 (locked)", "第4話 Chapter 4 (locked)"),
                listedEpisodes());
        back();
        pick(R.id.search_volume_dropdown_holder, 43, "12巻");
        tap(R.id.search);
        // A volume with no episodes shows an empty result list, not an OK dialog as the other
        // searches do.
        assertEquals(new ArrayList<String>(), listedEpisodes());

        // Volumes 1-5: the three contents; the second lists its two episodes.
        back();
        // Grid cell 0 is the range of volumes 1 to 5, as the count text below confirms.
        tapRow(R.id.search_volume_from_range_grid, 0);
        assertEquals(SearchResultContentListFragment.TAG, mMain.getCurrentFragmentTag());
        assertEquals(mMain.getString(R.string.search_result_content_list_count, 1, 5), text(R.id.search_result_volume_list_volume_count));
        ListView volumes = (ListView) mMain.findViewById(R.id.search_result_volume_list_volume_holder);
        // Three content rows; the second row's title is checked and then that row is tapped.
        assertEquals(3, volumes.getAdapter().getCount());
        assertEquals("Moon Garden", ((TextView) volumes.getChildAt(1).findViewById(R.id.list_item_search_result_volume_title)).getText().toString());
        tapRow(R.id.search_result_volume_list_volume_holder, 1);
        assertEquals(Arrays.asList("第5話 Chapter 1", "第6話 Chapter 2 (locked)"), listedEpisodes());
    }

    @Test
    public void eachSearchSwitchesToTheOthers() throws Exception {
        // Theme, volume, publish, character: the three others in that order, the current one left out.
        tap(R.id.koma1);
        // On the theme screen the slots hold volume, publish and character.
        tap(R.id.search_other_image_1);
        assertEquals(SearchVolumeFragment.TAG, mMain.getCurrentFragmentTag());
        // On the volume screen slot 2 is publish.
        tap(R.id.search_other_image_2);
        assertEquals(SearchPublishFragment.TAG, mMain.getCurrentFragmentTag());
        // On the publish screen slot 3 is character.
        tap(R.id.search_other_image_3);
        assertEquals(SearchCharacterFragment.TAG, mMain.getCurrentFragmentTag());
        // On the character screen slot 1 is theme again, which completes the cycle.
        tap(R.id.search_other_image_1);
        assertEquals(SearchThemeFragment.TAG, mMain.getCurrentFragmentTag());
        // A theme area is found again, so the theme screen was rebuilt.
        assertNotNull(mMain.findViewById(R.id.theme_area_7_2));

        // Each switch replaced the last: one step back is the main screen.
        tap(R.id.navigation_bar_back);
        assertEquals(MainFragment.TAG, mMain.getCurrentFragmentTag());
        // The main fragment must be visible as well as current, so it is not hidden under a search
        // fragment.
        assertTrue(mMain.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG).isVisible());
    }
}
