package net.talveren.estante.android.satellite;

import org.junit.After;
import org.junit.Before;

import stubs.server.StubApiServer;

/** Base of the tests that run the app against the replacement server: one server around each test. */
public abstract class RunningAppTest {

    /**
     * A new server for each test, so users, points and inquiries never carry over from one test to
     * the next.
     */
    protected StubApiServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = RunningApp.startServer();
    }

    @After
    public void stopServer() {
        RunningApp.stopServer(mServer);
    }
}
