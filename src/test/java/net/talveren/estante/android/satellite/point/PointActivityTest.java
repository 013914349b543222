/*
 * Exercises the point screen from the running app against the test's server: the daily login bonus
 * and its stamp, the balance with pull-to-refresh, a rewarded video, the offerwall, and the
 * JumpPlusProgressActivity purchase flow. Activities are driven by hand: next builds whatever the
 * last activity started, and returnTo waits for that activity to finish and delivers its result.
 * Balances are read from the screen's text and from mServer's user record, keyed by the device's
 * UUID. setUp resets static fields on UnityAdsWrapper, AdsManager and JumpPlusProgressActivity,
 * which otherwise keep their values from one test to the next in the same process.
 */
package net.talveren.estante.android.satellite.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenmera.AdsManager;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.ads_announcement.AdsAnnouncementActivity;
import net.talveren.estante.android.satellite.ads_announcement.AdsAnnouncementProgressActivity;
import net.talveren.estante.android.satellite.jump_plus.JumpPlusProgressActivity;
import net.talveren.estante.android.satellite.jump_plus.PurchaseJumpActivity;
import net.talveren.estante.android.satellite.main.LoginBonusDialog;
import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.point_history.PointHistoryActivity;
import net.talveren.estante.android.satellite.util.BitmapUtil;
import net.talveren.estante.android.satellite.util.IdentifierUtil;
import net.talveren.estante.android.satellite.util.UnityAdsWrapper;
import net.talveren.estante.android.satellite.util.VolleyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StartApp;

/** The point screen from the running app: balance, login bonus, video ad, offerwall and Jump+. */
@RunWith(RobolectricTestRunner.class)
public class PointActivityTest extends RunningAppTest {

    @Before
    public void setUp() throws Exception {
        // Static fields keep their values across Robolectric tests in one JVM, so the ad wrappers'
        // init flags, listener and zone list are reset by reflection.
        setStatic(UnityAdsWrapper.class, "sIsInit", false);
        setStatic(UnityAdsWrapper.class, "sListener", null);
        setStatic(AdsManager.class, "instance", null);
        setStatic(AdsManager.class, "configured", false);
        setStatic(AdsManager.class, "zoneIds", new ArrayList());
        JumpPlusProgressActivity.setProcessing(false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField reaches private fields; a renamed field throws NoSuchFieldException and
        // fails setUp.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null because every field set here is static.
        field.set(null, value);
    }

    /** The guide character's point page opens the point screen; returns it once the balance shows. */
    private static PointActivity openPointScreen(MainActivity main, int points) throws Exception {
        ViewPager guide = (ViewPager) main.findViewById(R.id.guide_char_view_pager);
        // Page 2 of the guide pager is the one whose click opens the point screen.
        guide.setCurrentItem(2, false);
        guide.performClick();
        PointActivity point = next(main, PointActivity.class).get();
        waitForBalance(point, points);
        return point;
    }

    private static void waitForBalance(final PointActivity point, int points) throws Exception {
        // For example 15 becomes "15pt"; the same text is the failure message on a timeout.
        final String text = points + "pt";
        assertTrue(text, StartApp.runUntil(() -> text.equals(balance(point)), 30000));
    }

    private static String balance(Activity point) {
        return ((TextView) point.findViewById(R.id.point_value)).getText().toString();
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so calls must follow the order in
        // which activities were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs until the activity finishes, hands its result to the one that started it, and ends it. */
    private static void returnTo(Activity caller, ActivityController<?> child) throws Exception {
        Activity done = child.get();
        // The class name is the failure message if the activity does not finish within 30 seconds.
        assertTrue(done.getClass().getSimpleName(), StartApp.runUntil(done::isFinishing, 30000));
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Once its result is delivered the child is taken through pause, stop and destroy, as the
        // system would do after it finished.
        child.pause().stop().destroy();
        StartApp.runUntil(() -> false, 100);
    }

    private static void click(FragmentActivity activity, String tag, int button) throws Exception {
        RunningApp.waitForDialog(activity, tag).getButton(button).performClick();
    }

    private String uuid() {
        // The server's user record is keyed by this identifier.
        return new IdentifierUtil(RuntimeEnvironment.getApplication()).getUUID();
    }

    private static boolean stampShows(Activity point, int drawable) {
        ImageView stamp = (ImageView) point.findViewById(R.id.point_bonus);
        // Compares pixels with the bitmap from the drawable resource; the stamp must hold a
        // BitmapDrawable or the cast fails.
        return stamp.getDrawable() != null && ((BitmapDrawable) stamp.getDrawable()).getBitmap()
                .sameAs(BitmapUtil.getBitmap(point, drawable, null));
    }

    @Test
    public void theLoginBonusIsStampedOnceADayAndThePointScreenShowsItsBalance() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        // The login bonus dialog has the tag "point" and is closed with its own button before the
        // point screen is opened.
        LoginBonusDialog bonus = (LoginBonusDialog) main.getSupportFragmentManager().findFragmentByTag("point");
        bonus.getDialog().findViewById(R.id.dialog_point_close).performClick();
        StartApp.runUntil(() -> false, 100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("point"));
        // Sign-up 10 + the first day's login bonus 5.
        PointActivity today = openPointScreen(main, 15);
        // The first day's card shows the first stamp.
        assertTrue(StartApp.runUntil(() -> stampShows(today, R.drawable.bonus_stamp_1), 5000));

        // A second start the same day: no dialog, no second bonus.
        MainActivity again = RunningApp.launchToMain();
        // Waits 500 ms so a dialog would have had time to appear before its absence is checked.
        StartApp.runUntil(() -> false, 500);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("point"));
        // The server still holds 15, so the second launch granted nothing.
        assertEquals(15, mServer.user(uuid()).points);

        // The next day the card gets its second stamp.
        mServer.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1)));
        // The server's clock is now one day ahead, so this launch is a new day: 15 + 5 = 20.
        MainActivity nextDay = RunningApp.launchToMain();
        assertTrue(StartApp.runUntil(() -> nextDay.getSupportFragmentManager().findFragmentByTag("point") != null, 5000));
        PointActivity tomorrow = openPointScreen(nextDay, 20);
        assertTrue(StartApp.runUntil(() -> stampShows(tomorrow, R.drawable.bonus_stamp_2), 5000));

        // Pull to refresh reads the balance again; the history link opens the history.
        mServer.setPoints(uuid(), 42);
        // The server balance is set to 42, which differs from the 20 on screen, so the refresh
        // must read it again.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tomorrow.findViewById(R.id.point_swipe_refresh_layout);
        // A swipe dispatched under Robolectric does not reach the listener: call the one the screen registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The field is private to SwipeRefreshLayout, so it is read by reflection.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitForBalance(tomorrow, 42);
        // The history link starts PointHistoryActivity; next checks its class.
        tomorrow.findViewById(R.id.point_hisotory).performClick();
        next(tomorrow, PointHistoryActivity.class);
    }

    @Test
    public void aBalanceThatFailsAfterThePointScreenClosedLeavesItAlone() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        // From here every request waits, then fails with 500, when the test says so.
        CountDownLatch fail = new CountDownLatch(1);
        // Port 0 lets the system choose a free port.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path reaches this handler, which blocks until the latch is counted down and then
        // answers 500.
        down.createContext("/", exchange -> {
            try {
                fail.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag cleared by the exception.
                Thread.currentThread().interrupt();
            }
            // A length of -1 sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        // A cached pool lets several blocked requests wait at once instead of queuing behind one
        // another.
        down.setExecutor(Executors.newCachedThreadPool());
        down.start();
        // Sets the base URL property to the failing server, so requests made from here on go to
        // it.
        System.setProperty(VolleyUtil.PROPERTY_BASE_URL, "http://127.0.0.1:" + down.getAddress().getPort() + "/");
        ViewPager guide = (ViewPager) main.findViewById(R.id.guide_char_view_pager);
        guide.setCurrentItem(2, false);
        guide.performClick();
        // The point screen is destroyed while its request is still blocked.
        next(main, PointActivity.class).pause().stop().destroy();
        // The requests fail only after the screen is gone; the test passes if nothing fails during
        // the next second.
        fail.countDown();
        StartApp.runUntil(() -> false, 1000);
        down.stop(0);
    }

    @Test
    public void aWatchedVideoEarnsTheServersGrantAndTheRefreshShowsIt() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        PointActivity point = openPointScreen(main, 15);

        point.findViewById(R.id.point_ads_video).performClick();
        // The first progress activity runs before the video announcement shows.
        returnTo(point, next(point, AdsAnnouncementProgressActivity.class));
        ActivityController<AdsAnnouncementActivity> offer = next(point, AdsAnnouncementActivity.class);
        offer.get().findViewById(R.id.announcement_positive_image_button).performClick();
        // Accepting the offer ends the announcement and returns its result to the point screen.
        returnTo(point, offer);

        // The stand-in plays nothing and reports a completed view; the server grants on screen 2.
        assertTrue(StartApp.runUntil(() -> shadowOf(point).peekNextStartedActivity() != null, 5000));
        // A second progress activity follows the view; the server's grant happens there.
        returnTo(point, next(point, AdsAnnouncementProgressActivity.class));
        // 15 + 3 granted for the view = 18.
        assertEquals(18, mServer.user(uuid()).points);
        AdsAnnouncementActivity thanks = next(point, AdsAnnouncementActivity.class).get();
        // The thanks screen offers only its positive button.
        assertFalse(thanks.findViewById(R.id.announcement_cancel_button).isShown());
        thanks.findViewById(R.id.announcement_positive_image_button).performClick();
        assertTrue(thanks.isFinishing());

        // The screen still shows the old balance until it is refreshed.
        assertEquals("15pt", balance(point));
        // The refresh menu item reads the balance again.
        shadowOf(point).clickMenuItem(R.id.menu_point_refresh);
        waitForBalance(point, 18);
    }

    @Test
    public void theOfferwallOpensFromItsAnnouncementAndGrantsNothing() throws Exception {
        PointActivity point = openPointScreen(RunningApp.launchToMain(), 15);

        point.findViewById(R.id.point_reward).performClick();
        returnTo(point, next(point, AdsAnnouncementProgressActivity.class));
        ActivityController<AdsAnnouncementActivity> offer = next(point, AdsAnnouncementActivity.class);
        TextView show = (TextView) offer.get().findViewById(R.id.announcement_positive_button);
        // The offerwall's announcement uses the reward label on its positive button.
        assertEquals(point.getString(R.string.announcement_show_reward), show.getText().toString());
        show.performClick();
        returnTo(point, offer);

        // After the offerwall nothing more is started and the balance stays at 15.
        assertNull(shadowOf(point).getNextStartedActivity());
        assertEquals(15, mServer.user(uuid()).points);
    }

    @Test
    public void jumpPlusIsRefusedUnpaidAndGrantsOnceTheServerHasThePurchase() throws Exception {
        PointActivity point = openPointScreen(RunningApp.launchToMain(), 15);
        ListView list = (ListView) point.findViewById(R.id.point_obtainable_list);
        // The first obtainable item is the purchase entry.
        assertEquals(point.getString(R.string.point_purchase_jump), ((ObtainablePointAdapter.ObtainablePointInfo) list.getItemAtPosition(0)).title);

        // Unpaid: the link is made, then the purchase screen sends to the store and the re-check refuses.
        list.performItemClick(null, 0, 0);
        // The first progress activity runs the link step and then starts the purchase screen.
        returnTo(point, next(point, JumpPlusProgressActivity.class));
        ActivityController<PurchaseJumpActivity> purchase = next(point, PurchaseJumpActivity.class);
        click(purchase.get(), SimpleYesNoDialog.class.getName() + SatelliteInterface.DLG_CONFIRM_LAUNCH_JUMP_PLUS, DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog makes the purchase screen start an intent whose data is a store
        // link.
        assertTrue(StartApp.run(purchase.get(), 5000).getDataString().startsWith("market://"));
        // Cycling the purchase screen through stop and restart acts as the return from the store,
        // after which it starts the re-check.
        purchase.pause().stop().restart().start().resume();
        ActivityController<JumpPlusProgressActivity> check = next(purchase.get(), JumpPlusProgressActivity.class);
        // The not-purchased dialog must be confirmed before the check finishes.
        click(check.get(), SimpleOkDialog.class.getName() + SatelliteInterface.DLG_JUMP_PLUS_PURCHASE_NOT_PURCHASED, DialogInterface.BUTTON_POSITIVE);
        returnTo(purchase.get(), check);
        // The refusal also finishes the purchase screen.
        assertTrue(purchase.get().isFinishing());
        // After the purchase screen reports back the server holds 15 + 10 = 25.
        returnTo(point, purchase);
        // Only the link's one-time bonus.
        assertEquals(25, mServer.user(uuid()).points);

        // The test marks the purchase paid: the check grants the purchase points.
        mServer.setJumpPlusPurchase(uuid(), "SH-0001", true);
        // The same entry again, now with the purchase recorded on the server.
        list.performItemClick(null, 0, 0);
        JumpPlusProgressActivity paid = next(point, JumpPlusProgressActivity.class).get();
        // Waits for the purchased dialog, which is shown once the server has granted the points.
        RunningApp.waitForDialog(paid, SimpleOkDialog.class.getName() + SatelliteInterface.DLG_JUMP_PLUS_PURCHASE_PURCHASED);
        // 25 + 10 purchase points = 35.
        assertEquals(35, mServer.user(uuid()).points);
    }
}
