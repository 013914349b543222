/*
 * Opens the notices screen from the main drawer and checks it against the test's server: two
 * notices, the second opened in WebViewActivity at its page URL, and the main screen rebuilding
 * its areas once the notices screen's result comes back. The second test makes the list fragment
 * reload and waits until new item objects replace the old ones.
 */
package net.talveren.estante.android.satellite.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.WebViewActivity;
import net.talveren.estante.android.satellite.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StartApp;

/** The drawer's notices: the server's list, and one notice opened in the web view. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends RunningAppTest {

    @Test
    public void theServersNoticesAreListedAndOneOpensInTheWebView() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        RunningApp.clickDrawerItem(main, R.id.nav_notice);
        // Peeked, not taken, so startedActivity can still read the same intent; it is kept to hand
        // the result back later.
        Intent sent = shadowOf(main).peekNextStartedActivityForResult().intent;
        NoticeActivity notices = RunningApp.startedActivity(main, NoticeActivity.class);
        assertEquals(main.getString(R.string.nav_notice), notices.getTitle().toString());

        final ListView list = (ListView) notices.findViewById(android.R.id.list);
        // Waits up to ten seconds for the server's two notices.
        assertTrue(StartApp.runUntil(() -> list.getAdapter().getCount() == 2, 10000));
        TextView title = (TextView) list.getChildAt(1).findViewById(R.id.noticeTitle);
        TextView date = (TextView) list.getChildAt(1).findViewById(R.id.noticeDate);
        assertEquals("New chapter", title.getText().toString());
        // The date text is the notice's time split into parts and formatted through a string
        // resource.
        assertEquals(notices.getString(R.string.notice_date_format, "2024", "04", "05", "12:00:00"), date.getText().toString());

        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        WebViewActivity page = RunningApp.startedActivity(notices, WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.setWebView);
        // The page URL is the server's base URL followed by the notice's path and number.
        assertEquals(mServer.baseUrl() + "pages/notices/2", shadowOf(web).getLastLoadedUrl());
        assertEquals("New chapter", page.getTitle().toString());

        // Back on the main screen its areas are built again.
        RecyclerView areas = (RecyclerView) main.findViewById(R.id.main_area_list);
        // Kept to show that the main screen installs a new adapter once the result comes back.
        RecyclerView.Adapter before = areas.getAdapter();
        notices.finish();
        // A cancelled result with no data is enough for the main screen to rebuild.
        shadowOf(main).receiveResult(sent, Activity.RESULT_CANCELED, null);
        // A fixed 200 ms wait; the condition never holds.
        StartApp.runUntil(() -> false, 200);
        assertNotSame(before, areas.getAdapter());
        // The rebuilt adapter has four areas.
        assertEquals(4, areas.getAdapter().getItemCount());
    }

    @Test
    public void aChangedContentCallsTheServerAgainForTheList() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        RunningApp.clickDrawerItem(main, R.id.nav_notice);
        NoticeActivity notices = RunningApp.startedActivity(main, NoticeActivity.class);
        final ListView list = (ListView) notices.findViewById(android.R.id.list);
        assertTrue(StartApp.runUntil(() -> list.getAdapter().getCount() == 2, 10000));
        // The wait below needs a different object at index 0, because the count is already 2
        // before the reload finishes.
        final Object first = list.getAdapter().getItem(0);

        ((NoticeFragment) notices.getSupportFragmentManager().findFragmentByTag(NoticeFragment.TAG)).loaderContentChanged();
        // The identity check is what makes this wait for the reloaded data.
        assertTrue(StartApp.runUntil(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(0) != first, 10000));
        assertEquals("Welcome", ((TextView) list.getChildAt(0).findViewById(R.id.noticeTitle)).getText().toString());
    }
}
