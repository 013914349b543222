package net.talveren.estante.android.satellite.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.database.SatelliteSQLiteOpenHelper;
import net.talveren.estante.android.satellite.main.EpisodeDetailFragment;
import net.talveren.estante.android.satellite.main.LoginBonusDialog;
import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.main.MainFragment;
import net.talveren.estante.android.satellite.util.IdentifierUtil;
import net.talveren.estante.android.satellite.util.VolleyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StartApp;
import stubs.server.StubApiServer;

/** The start, from the launcher against the replacement server: the main screen, and the startup branches. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private StubApiServer mServer;

    @Before
    public void setUp() throws Exception {
        // The database helper is a process-wide singleton; each test has its own app data dir.
        Field instance = SatelliteSQLiteOpenHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        mServer = new StubApiServer(0).start();
        System.setProperty(VolleyUtil.PROPERTY_BASE_URL, mServer.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyUtil.PROPERTY_BASE_URL);
        mServer.stop();
    }

    private static LoadingActivity launch() {
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    private static AlertDialog waitForDialog(final LoadingActivity activity, final String tag) throws Exception {
        assertTrue("dialog " + tag, StartApp.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        }, 30000));
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void theLauncherHandsOverToAMainScreenFilledFromTheServer() throws Exception {
        LoadingActivity loading = launch();
        Intent next = StartApp.run(loading, 30000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(StartApp.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                ViewPager banners = (ViewPager) main.findViewById(R.id.banner_select_view);
                return banners != null && banners.getAdapter() != null;
            }
        }, 5000));

        // Layout pattern 0: banner, guide character, search, ad.
        RecyclerView areas = (RecyclerView) main.findViewById(R.id.main_area_list);
        assertEquals(4, areas.getAdapter().getItemCount());
        ViewPager banners = (ViewPager) main.findViewById(R.id.banner_select_view);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals("Banner 1", ((TextView) banners.getChildAt(0).findViewById(R.id.banner_title)).getText().toString());
        // The server recommends the latest episode of each delivered content: sort orders 4 and 6.
        String number = ((TextView) main.findViewById(R.id.guide_char_recommend_episode_number)).getText().toString();
        assertTrue(number, Arrays.asList(main.getString(R.string.area_guide_char_number, 4),
                main.getString(R.string.area_guide_char_number, 6)).contains(number));
        // The first login of the day stamps the login bonus.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("point") instanceof LoginBonusDialog);

        // The recommended episode opens on the fragment stack; Back returns to the main screen.
        main.findViewById(R.id.guide_char_view_pager).performClick();
        StartApp.runUntil(() -> false, 100);
        assertEquals(EpisodeDetailFragment.TAG, main.getCurrentFragmentTag());
        assertEquals(number, ((TextView) main.findViewById(R.id.episode_detail_volume)).getText().toString());
        main.onBackPressed();
        StartApp.runUntil(() -> false, 100);
        assertEquals(MainFragment.TAG, main.getCurrentFragmentTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG).isVisible());
    }

    @Test
    public void aForcedUpdateSendsToTheStoreAndCloses() throws Exception {
        mServer.setAppVersion("1.2.0.0", "1.2.0.0");
        LoadingActivity loading = launch();
        waitForDialog(loading, SimpleYesNoDialog.class.getName() + 12).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent market = StartApp.run(loading, 1000);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + loading.getPackageName(), market.getDataString());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void anOptionalUpdateCanBeLeftForLater() throws Exception {
        mServer.setAppVersion("1.2.0.0", "1.0.0.0");
        LoadingActivity loading = launch();
        waitForDialog(loading, SimpleYesNoDialog.class.getName() + 13).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(MainActivity.class.getName(), StartApp.run(loading, 30000).getComponent().getClassName());
    }

    @Test
    public void aFailedSignUpIsRetriedFromTheNetworkErrorDialog() throws Exception {
        int port = URI.create(mServer.baseUrl()).getPort();
        mServer.stop();
        LoadingActivity loading = launch();
        AlertDialog error = waitForDialog(loading, SimpleOkDialog.class.getName() + 2);
        assertNull(new IdentifierUtil(loading).getUUID());

        mServer = new StubApiServer(port).start();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), StartApp.run(loading, 30000).getComponent().getClassName());
    }

    @Test
    public void anIdentityTheServerDoesNotKnowClosesTheAppAfterItsDialog() throws Exception {
        IdentifierUtil identifier = new IdentifierUtil(RuntimeEnvironment.getApplication());
        identifier.putUUID("unknown-uuid");
        identifier.putIdToken("unknown-id-token");
        LoadingActivity loading = launch();
        waitForDialog(loading, SimpleOkDialog.class.getName() + 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertNull(StartApp.run(loading, 1000));
        assertTrue(loading.isFinishing());
    }
}
