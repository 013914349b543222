package jp.welvimex.android.guardian.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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

    @Test
    public void readsTheIvInFrontOfTextSealedElsewhereAndRefusesAWrongKey() throws Exception {
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(RIGHTS_KEY, 0, 16, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal("data key".getBytes(StandardCharsets.UTF_8));
        byte[] sealed = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, sealed, 0, iv.length);
        System.arraycopy(body, 0, sealed, iv.length, body.length);

        assertArrayEquals("data key".getBytes(StandardCharsets.UTF_8), Encryptor.decrypt(sealed, RIGHTS_KEY));
        try {
            Encryptor.decrypt(sealed, "another rights key".getBytes(StandardCharsets.US_ASCII));
            fail();
        } catch (KeyException expected) {
        }
    }
}
