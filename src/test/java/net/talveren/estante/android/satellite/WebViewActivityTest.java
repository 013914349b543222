/*
 * Drives the drawer's web-page screen under Robolectric. Each test launches the app to the main
 * screen against the server, opens a page from the drawer, and then works that page's
 * WebViewClient directly. ShadowWebView does not follow loads by itself, so the tests push history
 * entries and call onPageFinished themselves to play the part of navigation. They then read the
 * footer buttons' enabled state, the shadow's back, forward and reload counts, and the registered
 * JavaScript interface. Links that leave the app are checked through the next started intent and
 * the rows they add to the analysis table.
 */
package net.talveren.estante.android.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.api.analysis.AnalysisItemData;
import net.talveren.estante.android.satellite.database.AnalysisTblOpenHelper;
import net.talveren.estante.android.satellite.js_event_bridge.EpisodeDetailNativeBridge;
import net.talveren.estante.android.satellite.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.StartApp;

/** The drawer's web pages: help, about, privacy and terms, the help footer, external links and the page bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends RunningAppTest {

    /**
     * Opens a drawer page, checks it was started for a result with the web-view request code, and
     * returns the started WebViewActivity; every test in this class reaches its page this way.
     */
    private static WebViewActivity open(MainActivity main, int menuId) {
        RunningApp.clickDrawerItem(main, menuId);
        assertEquals(SatelliteInterface.REQUEST_CODE_WEB_VIEW_WITH_RESULT, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        return RunningApp.startedActivity(main, WebViewActivity.class);
    }

    private static List<String> analysisLinks(WebViewActivity page) {
        List<String> rows = new ArrayList<>();
        for (AnalysisItemData row : new AnalysisTblOpenHelper(page).getAll()) {
            if (row.analysis_action_id == SatelliteInterface.ANALYSIS_ACTION_LAUNCH_OTHER_APP) {
                rows.add(row.screen_id + " " + row.url_scheme);
            }
        }
        return rows;
    }

    @Test
    public void eachDrawerPageLoadsItsUrlAndOnlyHelpHasTheFooter() throws Exception {
        MainActivity main = RunningApp.launchToMain();
        // Each row holds the drawer item, the expected title string, the expected URL string and
        // the expected footer visibility; only the help row expects the footer to be shown.
        int[][] pages = {{R.id.nav_help, R.string.nav_help, R.string.url_help, View.VISIBLE},
                {R.id.nav_about, R.string.nav_about, R.string.url_about, View.GONE},
                {R.id.nav_privacy, R.string.nav_privacy, R.string.url_privacy, View.GONE},
                {R.id.nav_eula, R.string.nav_eula, R.string.url_eula, View.GONE}};
        for (int[] p : pages) {
            WebViewActivity page = open(main, p[0]);
            assertEquals(main.getString(p[1]), page.getTitle().toString());
            // The URL the page handed to its web view, as recorded by the shadow.
            assertEquals(main.getString(p[2]), shadowOf((WebView) page.findViewById(R.id.setWebView)).getLastLoadedUrl());
            assertEquals(p[3], page.findViewById(R.id.webview_fotter).getVisibility());
        }
    }

    @Test
    public void helpGoesBackForwardAndRefreshesAndLaunchesOtherAppsDirectly() throws Exception {
        WebViewActivity page = open(RunningApp.launchToMain(), R.id.nav_help);
        WebView web = (WebView) page.findViewById(R.id.setWebView);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        View back = page.findViewById(R.id.webview_footer_move_prev);
        View next = page.findViewById(R.id.webview_fotter_move_next);
        // The history is still empty, so the page starts with Back disabled.
        assertFalse(back.isEnabled());

        // A web link from a page opened by URL stays in the web view; the footer follows its history.
        String second = "https://www.example/pages/help/2";
        // false means the client lets the web view load the link itself.
        assertFalse(client.shouldOverrideUrlLoading(web, second));
        // The shadow keeps no history of its own, so the two entries are pushed by hand.
        // onPageFinished is then called as a real web view would call it, and that is when the
        // footer buttons update.
        shadow.pushEntryToHistory(page.getString(R.string.url_help));
        shadow.pushEntryToHistory(second);
        client.onPageFinished(web, second);
        assertTrue(back.isEnabled());
        assertFalse(next.isEnabled());
        back.performClick();
        // The footer's Back moved the shadow's history back one entry, so once the help page
        // finishes loading, only Next is enabled.
        client.onPageFinished(web, page.getString(R.string.url_help));
        assertFalse(back.isEnabled());
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        page.findViewById(R.id.webview_footer_refresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        // The e-book site's pages get the page bridge, and lose it when the page leaves that site.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://ebook.bookstore.example/episodes/13"));
        assertTrue(shadow.getJavascriptInterface("EpisodeDetailNativeBridge") instanceof EpisodeDetailNativeBridge);
        assertFalse(client.shouldOverrideUrlLoading(web, second));
        assertNull(shadow.getJavascriptInterface("EpisodeDetailNativeBridge"));

        // Another app's scheme opens that app at once, with no dialog, and is counted.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=example"));
        assertEquals("market://details?id=example", shadowOf(page).getNextStartedActivity().getDataString());
        // There are two goBack calls: the footer Back earlier in this test, plus one made while
        // launching the other app.
        assertEquals(2, shadow.getGoBackInvocations());
        assertEquals("[O-01 market://details?id=example]", analysisLinks(page).toString());
    }

    @Test
    public void goingBackOrForwardInHistorySetsThePageBridgeForThePageReached() throws Exception {
        WebViewActivity page = open(RunningApp.launchToMain(), R.id.nav_help);
        WebView web = (WebView) page.findViewById(R.id.setWebView);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        String ebook = "https://ebook.bookstore.example/episodes/13";

        // a link from the help page into the e-book site, then back (key and footer) and forward
        assertFalse(client.shouldOverrideUrlLoading(web, ebook));
        shadow.pushEntryToHistory(page.getString(R.string.url_help));
        shadow.pushEntryToHistory(ebook);
        client.onPageFinished(web, ebook);
        assertTrue(shadow.getJavascriptInterface("EpisodeDetailNativeBridge") instanceof EpisodeDetailNativeBridge);
        // The Back key, footer Next and footer Prev each move the history and change the bridge at
        // once, with no onPageFinished call in between.
        page.onBackPressed();
        assertNull(shadow.getJavascriptInterface("EpisodeDetailNativeBridge"));
        page.findViewById(R.id.webview_fotter_move_next).performClick();
        assertTrue(shadow.getJavascriptInterface("EpisodeDetailNativeBridge") instanceof EpisodeDetailNativeBridge);
        page.findViewById(R.id.webview_footer_move_prev).performClick();
        assertNull(shadow.getJavascriptInterface("EpisodeDetailNativeBridge"));
    }

    @Test
    public void theBundledAboutPageAsksBeforeOpeningAWebLinkOutside() throws Exception {
        WebViewActivity page = open(RunningApp.launchToMain(), R.id.nav_about);
        WebView web = (WebView) page.findViewById(R.id.setWebView);

        // true means the client keeps this link out of the web view and asks the user first.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example/"));
        RunningApp.waitForDialog(page, SimpleYesNoDialog.class.getName() + SatelliteInterface.DLG_CONFIRM_EXTERNAL_LINK)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With a condition that never holds, runUntil just lets the app run for 100 ms so the
        // browser intent gets started.
        StartApp.runUntil(() -> false, 100);

        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example/", browser.getDataString());
        // The browser launch is also recorded as an other-app launch, under its own screen id.
        assertEquals("[P-01 https://www.example/]", analysisLinks(page).toString());
    }
}
