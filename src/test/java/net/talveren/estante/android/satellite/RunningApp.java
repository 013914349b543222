package net.talveren.estante.android.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.talveren.estante.android.satellite.database.SatelliteSQLiteOpenHelper;
import net.talveren.estante.android.satellite.loading.LoadingActivity;
import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.menu.MenuData;
import net.talveren.estante.android.satellite.util.VolleyUtil;

import org.robolectric.Robolectric;

import stubs.server.StartApp;
import stubs.server.StubApiServer;

/** The app as a user runs it, against the replacement server: shared by the tests that start from the launcher. */
public final class RunningApp {

    private RunningApp() {
    }

    /** Starts the replacement server on loopback and points the app at it; the database singleton starts afresh. */
    public static StubApiServer startServer() throws Exception {
        Field instance = SatelliteSQLiteOpenHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        StubApiServer server = new StubApiServer(0).start();
        System.setProperty(VolleyUtil.PROPERTY_BASE_URL, server.baseUrl());
        return server;
    }

    public static void stopServer(StubApiServer server) {
        System.clearProperty(VolleyUtil.PROPERTY_BASE_URL);
        server.stop();
    }

    /** From the launcher to the main screen, with its banners loaded from the server. */
    public static MainActivity launchToMain() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = StartApp.run(loading, 30000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(StartApp.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                ViewPager banners = (ViewPager) main.findViewById(R.id.banner_select_view);
                return banners != null && banners.getAdapter() != null;
            }
        }, 5000));
        return main;
    }

    /** Runs the looper until the activity shows the dialog fragment with this tag, and returns its dialog. */
    public static AlertDialog waitForDialog(final FragmentActivity activity, final String tag) throws Exception {
        assertTrue("dialog " + tag, StartApp.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        }, 30000));
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Builds and starts the activity that {@code from} started last, as the system would. */
    public static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the drawer row of this menu id in the main screen's drawer list, as the user does. */
    public static void clickDrawerItem(MainActivity main, int menuId) {
        ListView list = (ListView) main.findViewById(R.id.main_drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuData) list.getAdapter().getItem(i)).menuID == menuId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no drawer item " + menuId);
    }

    /** Hands the result a finished screen set back to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity screen) throws Exception {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        StartApp.runUntil(() -> false, 100);
    }
}
