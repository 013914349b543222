/*
 * Runs the app's API callers against a StubApiServer started fresh for each test, and checks what
 * reaches their listeners and what the app stores. A shared success listener and a shared error
 * listener collect every callback into two lists. await pumps the main looper until a callback
 * arrives and asserts there was exactly one. The tests cover sign-up and token storage, a theme
 * search, spending points to unlock a download, token renewal on expiry, cancelling during a
 * renewal, and how auth and server errors come back. Server state is read and changed directly
 * through the server object to set up each case.
 */
package net.talveren.estante.android.satellite.api.api_caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.BaseApiResponse;
import net.talveren.estante.android.satellite.api.access_token.AccessTokenResponse;
import net.talveren.estante.android.satellite.api.download.DownloadUrlRequest;
import net.talveren.estante.android.satellite.api.download.DownloadUrlResponse;
import net.talveren.estante.android.satellite.api.id_token.IdTokenRenewResponse;
import net.talveren.estante.android.satellite.api.id_token.IdTokenSignUpResponse;
import net.talveren.estante.android.satellite.api.point.PointUseRequest;
import net.talveren.estante.android.satellite.api.point.PointUseResponse;
import net.talveren.estante.android.satellite.api.point.PointViewRequest;
import net.talveren.estante.android.satellite.api.point.PointViewResponse;
import net.talveren.estante.android.satellite.api.search.SearchThemeRequest;
import net.talveren.estante.android.satellite.api.search.SearchThemeResponse;
import net.talveren.estante.android.satellite.util.IdentifierUtil;
import net.talveren.estante.android.satellite.util.InputStreamRequest;
import net.talveren.estante.android.satellite.util.VolleyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubApiServer;

/** The app's API callers against the replacement server on loopback, answers delivered on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallerTest {
    private StubApiServer mServer;
    private Application mApp;
    /**
     * Every success from every caller lands here, whatever its type; await empties the list after
     * each call.
     */
    private final List<Object> mResponses = new ArrayList<>();
    private final List<ApiErrorInfo> mErrors = new ArrayList<>();

    private final Response.Listener<Object> mListener = new Response.Listener<Object>() {
        @Override
        public void onResponse(Object response) {
            mResponses.add(response);
        }
    };
    private final ApiErrorListener mErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            mErrors.add(errorInfo);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed to the server, and the URL actually used is read back from baseUrl.
        mServer = new StubApiServer(0).start();
        // Points the app's Volley base URL at this server. tearDown clears the property so no
        // later test in the same JVM sees a stopped server.
        System.setProperty(VolleyUtil.PROPERTY_BASE_URL, mServer.baseUrl());
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyUtil.PROPERTY_BASE_URL);
        mServer.stop();
    }

    /** Runs the main looper until something has arrived (or 10 s pass). */
    private Object await() throws InterruptedException {
        // This is 10 s in nanoseconds (10 × 10^9). nanoTime is used because it does not jump with
        // the wall clock.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (mResponses.isEmpty() && mErrors.isEmpty() && System.nanoTime() < deadline) {
            // Volley posts callbacks to the main looper, which Robolectric runs only when told to.
            // Each pass therefore idles the looper, then sleeps 5 ms to give the network thread
            // time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // a late second callback would show here
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The first success wins over an error. The result is null only if nothing came, and in
        // that case the assertion below fails anyway.
        Object result = mResponses.isEmpty() ? (mErrors.isEmpty() ? null : mErrors.get(0)) : mResponses.get(0);
        assertEquals("one callback", 1, mResponses.size() + mErrors.size());
        // Cleared so the next call starts from empty lists.
        mResponses.clear();
        mErrors.clear();
        return result;
    }

    @SuppressWarnings("unchecked")
    private <T> T call(BaseApiCaller caller) throws InterruptedException {
        // The result is cast to whatever type the call site assigns it to, so a wrong response
        // type shows up as a ClassCastException at that assignment.
        caller.execute(true);
        return (T) await();
    }

    private <Q extends net.talveren.estante.android.satellite.api.NormalApiRequest, R extends BaseApiResponse> NormalApiCaller<Q, R> normal(
            Class<Q> request, Class<R> response, Bundle args) {
        // The single Object listener is cast to the response type, so every caller built here
        // shares mListener.
        return new NormalApiCaller<>(mApp, request, response, (Response.Listener<R>) (Response.Listener) mListener, mErrorListener, args);
    }

    private String signUpAndLogIn() throws InterruptedException {
        // Sign-up runs first, then the access token. The uuid returned is the key the server's
        // user records are read by, as user(uuid) shows.
        IdTokenSignUpResponse signUp = call(new SignUpApicaller(mApp, (Response.Listener) mListener, mErrorListener));
        assertTrue(signUp.isSuccess());
        AccessTokenResponse token = call(new AccessTokenApiCaller(mApp, (Response.Listener) mListener, mErrorListener));
        assertTrue(token.isSuccess());
        return signUp.data.uuid;
    }

    @Test
    public void signUpAndAccessTokenStoreTheServersTokens() throws Exception {
        String uuid = signUpAndLogIn();

        // The identity stored in the app must match the server's record for this uuid.
        IdentifierUtil identifier = new IdentifierUtil(mApp);
        StubApiServer.User user = mServer.user(uuid);
        assertEquals(uuid, identifier.getUUID());
        assertEquals(user.idToken, identifier.getIdToken());
        assertEquals(user.accessToken, identifier.getAccessToken());
        PointViewResponse points = call(normal(PointViewRequest.class, PointViewResponse.class, null));
        // A new user starts with 10 points on this server, which the point-use test also expects.
        assertEquals(10, points.data.points);
    }

    @Test
    public void themeSearchReturnsTheThemesCategories() throws Exception {
        signUpAndLogIn();
        Bundle args = new Bundle();
        // The Bundle is handed to NormalApiCaller as the request's arguments; here the server
        // answers theme 3, version 1, with two categories.
        args.putInt("id", 3);
        args.putInt("version", 1);

        SearchThemeResponse response = call(normal(SearchThemeRequest.class, SearchThemeResponse.class, args));

        assertTrue(response.isSuccess());
        assertEquals(2, response.data.search_result.size());
        assertEquals(5, response.data.search_result.get(0).id);
        assertEquals("Category 6", response.data.search_result.get(1).category);
    }

    @Test
    public void pointUseNeedsEnoughPointsThenUnlocksTheEpisodeForDownload() throws Exception {
        String uuid = signUpAndLogIn();
        Bundle episode = new Bundle();
        episode.putInt("episodeId", 13);

        DownloadUrlResponse locked = call(normal(DownloadUrlRequest.class, DownloadUrlResponse.class, episode));
        // Before any point use, episode 13 reports that points are needed rather than giving a
        // URL.
        assertTrue(locked.isNeedPointRelease());
        NormalApiCaller<PointUseRequest, PointUseResponse> use = normal(PointUseRequest.class, PointUseResponse.class, null);
        // The same caller object is reused for both attempts below, so this parameter is set only
        // once.
        use.getParams().put(PointUseRequest.PARAM_EPISODE_ID, "13");
        PointUseResponse tooFew = call(use);
        // With the starting 10 points, the server refuses with result code 40003 and the balance
        // stays at 10.
        assertEquals("40003", tooFew.result_cd);
        assertEquals(10, mServer.user(uuid).points);

        // The balance is raised directly on the server, then the same caller runs again.
        mServer.setPoints(uuid, 25);
        PointUseResponse used = call(use);
        assertTrue(used.isSuccess());
        assertEquals(20, used.data.points);
        assertEquals(5, used.data.total_points);
        assertNotNull(used.data.read_episode_limit);

        DownloadUrlResponse download = call(normal(DownloadUrlRequest.class, DownloadUrlResponse.class, episode));
        assertTrue(download.isSuccess());
        // The download URL is fetched straight through Volley. Its listener feeds mResponses, so
        // await can wait for it like any other callback.
        VolleyUtil.getRequestQueue(mApp).add(new InputStreamRequest(download.data.url, new InputStreamRequest.InputStreamRequestListener() {
            @Override
            public void onResponse(InputStream response) {
                mResponses.add(response);
            }
        }, null));
        InputStream file = (InputStream) await();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads byte by byte until read returns -1.
        for (int b; (b = file.read()) >= 0; ) {
            bytes.write(b);
        }
        // A ZIP file starts with PK, and an EPUB holds the text application/epub+zip in its
        // mimetype entry, so both checks together identify an EPUB.
        assertEquals("PK", new String(bytes.toByteArray(), 0, 2, "US-ASCII"));
        assertTrue(new String(bytes.toByteArray(), "ISO-8859-1").contains("application/epub+zip"));

        final List<VolleyError> refused = new ArrayList<>();
        // The URL with one character added must be refused. This error goes to its own list, so
        // await is not used here.
        VolleyUtil.getRequestQueue(mApp).add(new InputStreamRequest(download.data.url + "x", null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refused.add(error);
            }
        }));
        // Waits up to 400 passes of about 5 ms, roughly 2 s, after which refused.get(0) would fail
        // on an empty list.
        for (int i = 0; i < 400 && refused.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(403, refused.get(0).networkResponse.statusCode);
    }

    @Test
    public void expiredTokensAreRenewedAndTheCallRunsAgain() throws Exception {
        String uuid = signUpAndLogIn();
        IdentifierUtil identifier = new IdentifierUtil(mApp);
        String oldIdToken = identifier.getIdToken();
        String oldAccessToken = identifier.getAccessToken();
        // Both tokens expire at once, so both must be renewed before the retried point call can
        // succeed.
        mServer.expireAccessTokens();
        mServer.expireIdTokens();

        PointViewResponse points = call(normal(PointViewRequest.class, PointViewResponse.class, null));

        assertTrue(points.isSuccess());
        assertEquals(10, points.data.points);
        assertNotEquals(oldIdToken, identifier.getIdToken());
        assertNotEquals(oldAccessToken, identifier.getAccessToken());
        // The stored access token must be the server's current one, not just any new value.
        assertEquals(mServer.user(uuid).accessToken, identifier.getAccessToken());
    }

    @Test
    public void aTokenRequestQueuedAgainAfterTheRenewalCanStillBeCanceled() throws Exception {
        signUpAndLogIn();
        IdentifierUtil identifier = new IdentifierUtil(mApp);
        String oldIdToken = identifier.getIdToken();
        mServer.expireIdTokens();
        AccessTokenApiCaller caller = new AccessTokenApiCaller(mApp, (Response.Listener) mListener, mErrorListener);
        caller.execute(true);

        // up to the renewal's answer, which queues the token request again
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs one looper task at a time, so the test stops right after the renewal's answer has
        // stored a new id token and before any later task runs. When the looper is idle it sleeps
        // 5 ms, for at most 2000 passes.
        for (int i = 0; i < 2000 && oldIdToken.equals(identifier.getIdToken()); i++) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        assertNotEquals(oldIdToken, identifier.getIdToken());
        assertFalse(caller.isCanceled());
        // cancel returns true for the request that was queued again, and in the 300 ms that follow
        // no callback of either kind arrives.
        assertTrue(caller.cancel());
        Thread.sleep(300);
        looper.idle();
        assertTrue(mResponses.isEmpty() && mErrors.isEmpty());
    }

    @Test
    public void aRefusedRenewalWithNoErrorListenerIsNotReported() throws Exception {
        // With no error listener, the refused renewal is fed straight into the caller's renewal
        // listener. The test passes only if this does not throw and no response is delivered.
        AccessTokenApiCaller caller = new AccessTokenApiCaller(mApp, (Response.Listener) mListener, null);
        IdTokenRenewResponse refused = new IdTokenRenewResponse();
        refused.result_cd = BaseApiResponse.RESULT_CD_SYSTEM_ERROR;
        caller.mIdTokenRenewResponseListener.onResponse(refused);
        assertTrue(mResponses.isEmpty());
    }

    @Test
    public void authCodesArriveAsResponsesAndAServerFaultAsOneError() throws Exception {
        // no access token yet: the 401 body comes back as a response
        PointViewResponse noToken = call(normal(PointViewRequest.class, PointViewResponse.class, null));
        assertEquals("30004", noToken.result_cd);
        assertFalse(noToken.isSuccess());

        // The non-numeric episode id makes the server fail, and the failure comes back through the
        // error listener. call returns that ApiErrorInfo because no response arrived.
        signUpAndLogIn();
        NormalApiCaller<PointUseRequest, PointUseResponse> use = normal(PointUseRequest.class, PointUseResponse.class, null);
        use.getParams().put(PointUseRequest.PARAM_EPISODE_ID, "not a number");
        ApiErrorInfo fault = call(use);
        assertEquals(ApiErrorInfo.ERROR_SERVER, fault.resultCode);
    }
}
