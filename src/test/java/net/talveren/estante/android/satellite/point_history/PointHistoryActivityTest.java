/*
 * Drives the running app, against the stub API server inherited as mServer, into the drawer's
 * point history screen and checks what its list adapter renders. The rows helper turns each
 * adapter position into one string: a bare TextView row is a date header, and any other row joins
 * its type, name and points. The first test moves only the server's clock a day ahead before
 * spending, so the ledger spans two days and the expected list is built newest day first. The
 * other tests check that a recycled row resets its message visibility, and that a refused token
 * brings up the error dialog.
 */
package net.talveren.estante.android.satellite.point_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.point.PointUseRequest;
import net.talveren.estante.android.satellite.api.point.PointUseResponse;
import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.util.IdentifierUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StartApp;
import stubs.server.StubApiServer;

/** The drawer's point history: the server's ledger grouped by day, gets and uses told apart. */
@RunWith(RobolectricTestRunner.class)
public class PointHistoryActivityTest extends RunningAppTest {

    /**
     * Clicks the history item in main's drawer and returns the activity that click started; its
     * list fills later, so callers wait on the adapter.
     */
    private static PointHistoryActivity open(MainActivity main) {
        RunningApp.clickDrawerItem(main, R.id.nav_point_use_history);
        return RunningApp.startedActivity(main, PointHistoryActivity.class);
    }

    /**
     * Each row is built with a null convertView, so every string comes from a fresh view. For
     * example, an entry row gives "<use label> Star Harbor Chapter 3 20pt", joining its three text
     * views with single spaces.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
            } else {
                rows.add(((TextView) row.findViewById(R.id.actionType)).getText() + " "
                        + ((TextView) row.findViewById(R.id.actionName)).getText() + " "
                        + ((TextView) row.findViewById(R.id.points)).getText());
            }
        }
        return rows;
    }

    @Test
    public void aDayOfEarningAndADayOfSpendingShowAsTwoGroups() throws Exception {
        // Day one: the sign-up and login bonuses. Day two: 20 points spent on an episode.
        MainActivity main = RunningApp.launchToMain();
        // Read from the real clock before the server's clock is moved, so it names the day of the
        // bonuses recorded at launch.
        LocalDate today = LocalDate.now();
        // Only the stub server's clock moves a day ahead, so the spend made next is stamped
        // tomorrow and forms its own group.
        mServer.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1)));
        // Gives the device's user 50 points, enough to cover the 20-point use expected below.
        mServer.setPoints(new IdentifierUtil(main).getUUID(), 50);
        final List<PointUseResponse> used = new ArrayList<>();
        // Calls the point-use API directly instead of through the UI, and the listener collects
        // each successful response.
        NormalApiCaller<PointUseRequest, PointUseResponse> use = new NormalApiCaller<>(main, PointUseRequest.class,
                PointUseResponse.class, (Response.Listener<PointUseResponse>) used::add, null);
        use.getParams().put(PointUseRequest.PARAM_EPISODE_ID, "13");
        use.execute(true);
        // Keeps pumping until a response arrives, giving up after 10 s, so a failed call fails
        // here instead of in the row comparison.
        assertTrue(StartApp.runUntil(() -> !used.isEmpty(), 10000));

        PointHistoryActivity history = open(main);
        assertEquals(main.getString(R.string.nav_point_use_history), history.getTitle().toString());
        final ListView list = (ListView) history.findViewById(android.R.id.list);
        // The history loads asynchronously, so the test waits for its first row before reading the
        // list.
        assertTrue(StartApp.runUntil(() -> list.getAdapter().getCount() > 0, 10000));

        Context c = history;
        String get = c.getString(R.string.point_type_get);
        String spent = c.getString(R.string.point_type_use);
        LocalDate tomorrow = today.plusDays(1);
        List<String> expected = new ArrayList<>();
        // Headers take the year and a zero-padded month and day as strings; a month of 3 and a day
        // of 7 become "03" and "07".
        expected.add(c.getString(R.string.point_history_date_style, String.valueOf(tomorrow.getYear()),
                String.format("%02d", tomorrow.getMonthValue()), String.format("%02d", tomorrow.getDayOfMonth())));
        expected.add(spent + " Star Harbor Chapter 3 20pt");
        expected.add(c.getString(R.string.point_history_date_style, String.valueOf(today.getYear()),
                String.format("%02d", today.getMonthValue()), String.format("%02d", today.getDayOfMonth())));
        expected.add(get + " Login bonus 5pt");
        expected.add(get + " Welcome bonus 10pt");
        // Compares the whole list, so both the day order and the order within each day are
        // checked.
        assertEquals(expected, rows(list));
    }

    @Test
    public void aRowReusedForAnEntryWithPointsHidesTheMessageOfAnEntryWithout() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        // No points are set on this entry, which is what makes its row show the message view.
        StubApiServer.Entry free = new StubApiServer.Entry();
        free.time = System.currentTimeMillis();
        free.type = StubApiServer.TYPE_USE;
        free.name = "Star Harbor Chapter 1";
        // Written straight into the server's ledger for this device's user, stamped with the
        // current time.
        mServer.user(new IdentifierUtil(main).getUUID()).ledger.add(free);

        final ListView list = (ListView) open(main).findViewById(android.R.id.list);
        assertTrue(StartApp.runUntil(() -> list.getAdapter().getCount() > 0, 10000));
        // today: the 0-point entry, then the login bonus
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Star Harbor Chapter 1", ((TextView) row.findViewById(R.id.actionName)).getText().toString());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.actionMessage).getVisibility());
        // Hands back the same row as convertView for the login bonus. The message must go GONE
        // again, so the adapter has to reset the visibility instead of keeping it from the
        // previous entry.
        row = list.getAdapter().getView(2, row, list);
        assertEquals(android.view.View.GONE, row.findViewById(R.id.actionMessage).getVisibility());
    }

    @Test
    public void aRefusedHistoryShowsTheErrorDialog() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        // Replaces the stored token with one the server does not know, so the history request is
        // refused.
        new IdentifierUtil(main).putAccessToken("not-a-token");

        PointHistoryActivity history = open(main);
        // Waits for the dialog tagged with the SimpleOkDialog class name followed by 2.
        RunningApp.waitForDialog(history, SimpleOkDialog.class.getName() + 2);
    }
}
