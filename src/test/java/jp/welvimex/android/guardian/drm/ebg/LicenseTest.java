package jp.welvimex.android.guardian.drm.ebg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.welvimex.android.guardian.drm.ebg.LicenseException.Reason;

/** The offline licence of an EBG package: what it must hold, and its period. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {

    private static String license(String data) {
        return "{\"data\":{" + data + "},\"signature\":\"c2ln\"}";
    }

    private static Date day(int year) {
        return new GregorianCalendar(year, 0, 1).getTime();
    }

    @Test
    public void holdsTheEncryptedKeyAndVerifiesItsPeriod() throws Exception {
        License license = new License(license("\"version\":1,\"key\":\"00fF10\","
                + "\"datetime_start\":\"2020-01-01 00:00:00\",\"datetime_end\":\"2030-12-31 23:59:59\""));

        assertArrayEquals(new byte[] {0, -1, 16}, license.getEncryptedKey());
        assertTrue(license.verify(day(2025), null));
        expect(Reason.DATETIME_START, license, day(2019));
        expect(Reason.DATETIME_END, license, day(2031));
    }

    @Test
    public void aLicenceMissingWhatItMustHoldIsRefused() {
        expect(Reason.BROKEN, "not json");
        expect(Reason.BROKEN, "{\"signature\":\"c2ln\"}");
        expect(Reason.INVALID_VERSION, license("\"version\":2,\"key\":\"00\""));
        expect(Reason.BROKEN, license("\"version\":1"));
        expect(Reason.SIGNATURE_MISSING, "{\"data\":{\"version\":1,\"key\":\"00\"}}");
    }

    @Test
    public void aDateThatCannotBeReadIsNoOpenPeriod() throws Exception {
        try {
            new License(license("\"version\":1,\"key\":\"00\",\"datetime_end\":\"someday\""));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private static void expect(Reason reason, String json) {
        try {
            new License(json);
            fail(json);
        } catch (LicenseException e) {
            assertEquals(json, reason, e.getReason());
        }
    }

    private static void expect(Reason reason, License license, Date now) {
        try {
            license.verify(now, null);
            fail(now.toString());
        } catch (LicenseException e) {
            assertEquals(reason, e.getReason());
        }
    }
}
