package jp.welvimex.android.guardian.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data key step of the DRM key chain: AES-CBC with the IV carried in front of the text. */
@RunWith(RobolectricTestRunner.class)
public class EncryptorTest {

    private static final byte[] RIGHTS_KEY = "0123456789abcdef-and-more".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void encryptedTextCarriesItsIvAndDecryptsWithTheSameKeyBytes() throws Exception {
        byte[] plain = "data key for one package".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = Encryptor.encrypt(plain, RIGHTS_KEY);

        assertEquals(16 + 32, sealed.length);
        assertArrayEquals(plain, Encryptor.decrypt(sealed, RIGHTS_KEY));
    }

    @Test
    public void onlyTheFirstSixteenKeyBytesCount() throws Exception {
        byte[] plain = "secret".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = Encryptor.encrypt(plain, RIGHTS_KEY);

        assertArrayEquals(plain, Encryptor.decrypt(sealed, "0123456789abcdef".getBytes(StandardCharsets.US_ASCII)));
    }
}
