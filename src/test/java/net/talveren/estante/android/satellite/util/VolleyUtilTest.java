package net.talveren.estante.android.satellite.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The setting that points every .example host of the app at one server. */
@RunWith(RobolectricTestRunner.class)
public class VolleyUtilTest {
    @After
    public void tearDown() {
        System.clearProperty(VolleyUtil.PROPERTY_BASE_URL);
    }

    @Test
    public void exampleHostsMapOntoTheBaseUrlOnlyWhenItIsSet() {
        String api = "https://api.comics-backend.example/v1/points/history/7?req_uuid=1";
        assertEquals(api, VolleyUtil.URL_REWRITER.rewriteUrl(api));

        System.setProperty(VolleyUtil.PROPERTY_BASE_URL, "http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/v1/points/history/7?req_uuid=1", VolleyUtil.URL_REWRITER.rewriteUrl(api));
        assertEquals("http://127.0.0.1:8080/static/a.png", VolleyUtil.URL_REWRITER.rewriteUrl("http://static.example/static/a.png"));
        assertEquals("https://www.example.com/x.example/", VolleyUtil.URL_REWRITER.rewriteUrl("https://www.example.com/x.example/"));
        assertEquals("http://127.0.0.1:9/files/1?t=a", VolleyUtil.URL_REWRITER.rewriteUrl("http://127.0.0.1:9/files/1?t=a"));
    }
}
