/*
 * Opens the viewer tutorial from main's drawer and walks its pager page by page. For each page it
 * checks the image the fragment was given, that a bitmap was actually decoded, and that the
 * last-page view is visible only on the final page. A tap on that view must finish the activity,
 * store the viewer's tutorial preference as true, and make showTutorialIfNecessary return false
 * afterwards.
 */
package net.talveren.estante.android.satellite.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.RunningApp;
import net.talveren.estante.android.satellite.RunningAppTest;
import net.talveren.estante.android.satellite.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StartApp;

/** The drawer's viewer tutorial: its pages, and a tap on the last one ends it. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest extends RunningAppTest {

    @Test
    public void theViewerTutorialShowsItsPagesAndATapOnTheLastEndsIt() throws Exception {
        net.talveren.estante.android.satellite.main.MainActivity main = RunningApp.launchToMain();
        RunningApp.clickDrawerItem(main, R.id.nav_tutorial_viewer);
        TutorialActivity tutorial = RunningApp.startedActivity(main, TutorialActivity.class);

        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_viewpager);
        View last = tutorial.findViewById(R.id.tutorial_last_page);
        // Expected drawables in page order; the array length is also the expected page count.
        int[] images = {R.drawable.tutorial_viewer_1, R.drawable.tutorial_viewer_2, R.drawable.tutorial_viewer_3};
        assertEquals(images.length, pager.getAdapter().getCount());
        for (int i = 0; i < images.length; i++) {
            pager.setCurrentItem(i, false);
            // The jump has no animation, and a condition that is never true just pumps the looper
            // for 100 ms so the page fragment is created and laid out.
            StartApp.runUntil(() -> false, 100);
            // Finds the page fragment under the tag a FragmentPagerAdapter gives it:
            // "android:switcher:", the pager id, a colon, then the position.
            Fragment page = tutorial.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tutorial_viewpager + ":" + i);
            assertEquals(images[i], page.getArguments().getInt(TutorialPageFragment.KEY_IMAGE_RES_ID));
            ImageView shown = (ImageView) page.getView().findViewById(R.id.tutorial_contents);
            // A positive width shows the image was really decoded, not just passed as an argument.
            assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() > 0);
            // Hidden as INVISIBLE, not GONE, on every page but the last.
            assertEquals(i == images.length - 1 ? View.VISIBLE : View.INVISIBLE, last.getVisibility());
        }

        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart with 2 px of movement, so the view gets a tap rather than a
        // drag.
        last.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        last.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 10, 0));
        assertTrue(tutorial.isFinishing());
        // Defaults to false, so the assertion fails if the tap never wrote the key.
        assertTrue(new SharedPreferencesUtil(tutorial).getBoolean(TutorialActivity.TUTORIAL_TYPE.VIEWER.getPreferenceKey(), false));
        // Once the preference is set, asking again shows nothing.
        assertFalse(TutorialActivity.showTutorialIfNecessary(main, TutorialActivity.TUTORIAL_TYPE.VIEWER));
    }
}
