/*
 * Checks the drawer's list adapter by building each row through getView and comparing titles,
 * title colour, placeholder ids and clicks with the expected menu. Rows without a title view are
 * separators: they are recorded as "-" and matched against the zero entries of the expected list.
 * The second test passes a row built for one item back into getView for another, to show that a
 * reused view takes the new item's lock state.
 */
package net.talveren.estante.android.satellite.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer as drawn: its items in order, the version, and the two locked purchase histories that do nothing. */
@RunWith(RobolectricTestRunner.class)
public class MenuListAdapterTest extends RunningAppTest {

    @Test
    public void theDrawerShowsItsItemsTheVersionAndTheLockedItemsDoNothing() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        ListView list = (ListView) main.findViewById(R.id.main_drawer_list);
        // The lock colour is resolved once and compared with each row's title colour.
        int lockColor = main.getResources().getColor(R.color.menu_item_title_lock);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuData item = (MenuData) list.getAdapter().getItem(i);
            // A null convertView makes the adapter inflate a new row for each item.
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.listTitle);
            // Separator rows have no listTitle view.
            titles.add(title == null ? "-" : title.getText().toString());
            // Only the two purchase-history items are expected to be locked.
            boolean locked = item.menuID == R.id.nav_point_purchase_history || item.menuID == R.id.nav_revert_point_purchase_history;
            if (locked) {
                // A locked row carries the placeholder id on the row view itself.
                assertEquals(R.id.menu_item_placeholder, row.getId());
                assertEquals(lockColor, title.getCurrentTextColor());
            } else if (title != null) {
                assertNotEquals(lockColor, title.getCurrentTextColor());
            }
            if (item.menuID == R.id.nav_version) {
                // The version row shows the app's version string in its second text view.
                assertEquals("1.1.3.0", ((TextView) row.findViewById(R.id.listText)).getText().toString());
            }
            // Locked rows, the version row and items with menuID 0 must all start no activity when
            // clicked.
            if (locked || item.menuID == R.id.nav_version || item.menuID == 0) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
        // Zeros mark the two separators; there are thirteen entries in all.
        int[] expected = {R.string.nav_notice, R.string.nav_point_use_history, R.string.nav_point_purchase_history,
                R.string.nav_revert_point_purchase_history, 0, R.string.nav_help, R.string.nav_tutorial_viewer, R.string.nav_contact, 0,
                R.string.nav_about, R.string.nav_privacy, R.string.nav_eula, R.string.nav_version};
        List<String> shown = new ArrayList<>();
        for (int title : expected) {
            shown.add(title == 0 ? "-" : main.getString(title));
        }
        assertEquals(shown, titles);
    }

    @Test
    public void aRowReusedByTheListTakesTheLockStateOfItsNewItem() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        ListView list = (ListView) main.findViewById(R.id.main_drawer_list);
        ListAdapter adapter = list.getAdapter();
        int lockColor = main.getResources().getColor(R.color.menu_item_title_lock);
        // image rows: the notice (0) is open, the point purchase history (2) locked
        View open = adapter.getView(0, adapter.getView(2, null, list), list);
        assertNotEquals(R.id.menu_item_placeholder, open.getId());
        assertNotEquals(lockColor, ((TextView) open.findViewById(R.id.listTitle)).getCurrentTextColor());
        // Passing the same view back for row 2 locks it again.
        assertEquals(R.id.menu_item_placeholder, adapter.getView(2, open, list).getId());

        // text rows: the version (the last row) and the same item locked
        MenuData version = (MenuData) adapter.getItem(adapter.getCount() - 1);
        // A copy of the version item with isLocked set, so both rows share the text layout and
        // differ only in lock state.
        MenuData locked = new MenuData();
        locked.layoutResID = version.layoutResID;
        locked.title = version.title;
        locked.isLocked = true;
        // A new adapter holds just these two items: index 0 locked, index 1 open.
        MenuListAdapter texts = new MenuListAdapter(main);
        texts.setData(Arrays.asList(locked, version));
        // The locked row is built first, then reused for the open one.
        View text = texts.getView(1, texts.getView(0, null, list), list);
        assertNotEquals(R.id.menu_item_placeholder, text.getId());
        assertNotEquals(lockColor, ((TextView) text.findViewById(R.id.listText)).getCurrentTextColor());
        assertEquals(R.id.menu_item_placeholder, texts.getView(0, text, list).getId());
    }
}
