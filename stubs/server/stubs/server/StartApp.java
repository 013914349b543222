package stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.talveren.estante.android.satellite.loading.LoadingActivity;
import net.talveren.estante.android.satellite.util.VolleyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the replacement server, launches the app's launcher
 * (LoadingActivity) under Robolectric pointed at it, runs the main looper until the launcher hands
 * over, then shows the activity it started, prints it and saves a PNG of its window to
 * target/start.png. Not a test (surefire does not pick it up by name); run it with
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubApiServer server = new StubApiServer(0).start();
        System.setProperty(VolleyUtil.PROPERTY_BASE_URL, server.baseUrl());
        try {
            Activity launcher = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            Intent next = run(launcher, 30000);
            System.out.println("Launcher handed over to " + next.getComponent().getClassName());

            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            run(shown, 3000);
            System.out.println("Showing: " + shown.getClass().getName());

            View window = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            System.clearProperty(VolleyUtil.PROPERTY_BASE_URL);
            server.stop();
        }
    }

    /**
     * Runs the main looper until the activity starts another one or finishes, or for at most the
     * given looper time. Returns the intent it started, or null.
     */
    public static Intent run(final Activity activity, long maxMillis) throws InterruptedException {
        runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing();
            }
        }, maxMillis);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the main looper 50 ms of looper time a step, while the server answers in real time,
     * until done or for at most the given looper time. Returns whether it got done.
     */
    public static boolean runUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
