package jp.welvimex.android.guardian.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Running a command and reading the first line it prints. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    private String result = "not run";

    @Test
    public void aCommandThatReadsItsInputEndsAndGivesNoLine() throws Exception {
        // cat waits for its standard input to end, as an interactive shell started without
        // arguments does.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                result = AndroidUtil.executeCommand("cat");
            }
        });
        thread.setDaemon(true);
        thread.start();
        thread.join(10000);

        assertFalse(thread.isAlive());
        assertNull(result);
    }
}
