/*
 * Starts the app from its loading screen against the server and checks where it goes. The first
 * tests reach the main screen and look at what it shows, how its guide-character pager behaves,
 * and how the episode detail opens. The rest first set up the server or the stored identity, then
 * answer the dialog the loading screen shows. They then check which activity it starts, or that it
 * closes. StartApp.run waits for the next started activity's intent, and dialogs are found by
 * class name plus a number.
 */
package net.talveren.estante.android.satellite.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URI;
import java.util.Arrays;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.main.EpisodeDetailFragment;
import net.talveren.estante.android.satellite.main.GuideCharRecommendPageFragment;
import net.talveren.estante.android.satellite.main.LoginBonusDialog;
import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.main.MainFragment;
import net.talveren.estante.android.satellite.util.IdentifierUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StartApp;
import stubs.server.StubApiServer;

/** The start, from the launcher against the replacement server: the main screen, and the startup branches. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends RunningAppTest {

    private static LoadingActivity launch() {
        // setup runs create, start and resume, so the loading screen begins its startup calls. The
        // tests then wait for the outcome through dialogs or StartApp.
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    @Test
    public void theLauncherHandsOverToAMainScreenFilledFromTheServer() throws Exception {
        final MainActivity main = RunningApp.launchToMain();

        // Layout pattern 0: banner, guide character, search, ad.
        RecyclerView areas = (RecyclerView) main.findViewById(R.id.main_area_list);
        assertEquals(4, areas.getAdapter().getItemCount());
        ViewPager banners = (ViewPager) main.findViewById(R.id.banner_select_view);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals("Banner 1", ((TextView) banners.getChildAt(0).findViewById(R.id.banner_title)).getText().toString());
        // The server recommends the latest episode of each delivered content: sort orders 4 and 6.
        String number = ((TextView) main.findViewById(R.id.guide_char_recommend_episode_number)).getText().toString();
        // Which of the two episodes is recommended is not fixed, so either number string is
        // accepted; the text itself is used as the assertion message.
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
    public void leavingTheMainScreenStopsTheGuideCharactersPagerAndReleasesItsPages() throws Exception {
        final MainActivity main = RunningApp.launchToMain();
        ViewPager guide = (ViewPager) main.findViewById(R.id.guide_char_view_pager);
        View recommend = null;
        // Looks among the main fragment's child fragments for the recommend page; if several
        // match, the last one is kept.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG).getChildFragmentManager().getFragments()) {
            if (page instanceof GuideCharRecommendPageFragment) {
                recommend = page.getView();
            }
        }
        ImageView background = (ImageView) recommend.findViewById(R.id.guide_char_background);
        // Before the main screen is left, the page has a click listener and a loaded background.
        assertTrue(recommend.hasOnClickListeners());
        assertNotNull(background.getDrawable());

        // The recommended episode's detail takes the main screen's place.
        guide.setCurrentItem(0, false);
        guide.performClick();
        StartApp.runUntil(() -> false, 100);
        assertEquals(EpisodeDetailFragment.TAG, main.getCurrentFragmentTag());
        // The page let go of its click listener and background, and the pager (turned every 5 s) stands still.
        assertFalse(recommend.hasOnClickListeners());
        assertNull(background.getDrawable());
        int item = guide.getCurrentItem();
        // 6 s is longer than one 5 s turn, so an unchanged item means the timer was stopped.
        StartApp.runUntil(() -> false, 6000);
        assertEquals(item, guide.getCurrentItem());
    }

    @Test
    public void aLoadingScreenRestoredFromSavedStateThenRotatedStillHandsOver() throws Exception {
        // The state a loading screen saves when its process is ended, restored in a new one
        Bundle saved = new Bundle();
        // An activity that is only created, never started, saves its state into the Bundle. A
        // second controller then sets up from that Bundle, as a restored screen would.
        Robolectric.buildActivity(LoadingActivity.class).create().saveInstanceState(saved);
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup(saved);
        LoadingActivity loading = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange recreates the activity unless it handles the change itself, so
        // assertSame shows the loading screen kept its instance through the rotation.
        controller.configurationChange();
        // The rotation keeps the screen and its loading
        assertSame(loading, controller.get());
        assertEquals(MainActivity.class.getName(), StartApp.run(loading, 30000).getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateSendsToTheStoreAndCloses() throws Exception {
        mServer.setAppVersion("1.2.0.0", "1.2.0.0");
        LoadingActivity loading = launch();
        RunningApp.waitForDialog(loading, SimpleYesNoDialog.class.getName() + 12).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent market = StartApp.run(loading, 1000);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store URL is built from the app's own package name.
        assertEquals("market://details?id=" + loading.getPackageName(), market.getDataString());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void anOptionalUpdateCanBeLeftForLater() throws Exception {
        mServer.setAppVersion("1.2.0.0", "1.0.0.0");
        LoadingActivity loading = launch();
        RunningApp.waitForDialog(loading, SimpleYesNoDialog.class.getName() + 13).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(MainActivity.class.getName(), StartApp.run(loading, 30000).getComponent().getClassName());
    }

    @Test
    public void aFailedSignUpIsRetriedFromTheNetworkErrorDialog() throws Exception {
        // The port is kept so the restarted server answers at the same base URL the app already
        // uses.
        int port = URI.create(mServer.baseUrl()).getPort();
        mServer.stop();
        LoadingActivity loading = launch();
        AlertDialog error = RunningApp.waitForDialog(loading, SimpleOkDialog.class.getName() + 2);
        // The failed sign-up stored no UUID.
        assertNull(new IdentifierUtil(loading).getUUID());

        // mServer is replaced so that the base class stops this new server after the test.
        mServer = new StubApiServer(port).start();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), StartApp.run(loading, 30000).getComponent().getClassName());
    }

    @Test
    public void aRefusedSignUpIsRetriedFromItsDialogAndARefusedVersionCheckStillHandsOver() throws Exception {
        // refuseNext is set for one path at a time: sign-up now, and app/version just before the
        // retry.
        mServer.refuseNext("id_token/sign_up");
        LoadingActivity loading = launch();
        AlertDialog error = RunningApp.waitForDialog(loading, SimpleOkDialog.class.getName() + 2);
        assertNull(new IdentifierUtil(loading).getUUID());

        mServer.refuseNext("app/version");
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A refused version check does not stop the hand-over to the main screen.
        assertEquals(MainActivity.class.getName(), StartApp.run(loading, 30000).getComponent().getClassName());
    }

    @Test
    public void anIdentityTheServerDoesNotKnowClosesTheAppAfterItsDialog() throws Exception {
        IdentifierUtil identifier = new IdentifierUtil(RuntimeEnvironment.getApplication());
        // An identity the server never issued is stored before launch.
        identifier.putUUID("unknown-uuid");
        identifier.putIdToken("unknown-id-token");
        LoadingActivity loading = launch();
        RunningApp.waitForDialog(loading, SimpleOkDialog.class.getName() + 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // null means nothing was started within 1 s, and the loading screen is finishing.
        assertNull(StartApp.run(loading, 1000));
        assertTrue(loading.isFinishing());
    }
}
