package jp.welvimex.android.guardian.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The RSA steps of the DRM library: a missing application key fails closed; public key
 * encryption is deterministic (package signatures are compared as its hex text) and the
 * private key undoes it. The key pair here is the test's own, thrown away after it.
 */
@RunWith(RobolectricTestRunner.class)
public class RsaTest {

    @Test
    public void aMissingOrBrokenPrivateKeyFailsClosed() {
        for (String pem : new String[] {null, "", " \n"}) {
            try {
                Rsa.decodePrivateKeyPem(pem);
                fail(String.valueOf(pem));
            } catch (InvalidKeyException expected) {
            } catch (GeneralSecurityException e) {
                fail(e.toString());
            }
        }
        try {
            Rsa.decodePrivateKeyPem("-----BEGIN PRIVATE KEY-----\nbm90IGEga2V5\n-----END PRIVATE KEY-----");
            fail();
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void publicKeyEncryptionIsDeterministicAndThePrivateKeyUndoesIt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT)
                + "-----END PRIVATE KEY-----\n";
        byte[] rightsKey = "0123456789abcdef".getBytes("US-ASCII");

        byte[] sealed = Rsa.encryptWithPublicKey(rightsKey, pair.getPublic());

        assertArrayEquals(sealed, Rsa.encryptWithPublicKey(rightsKey, pair.getPublic()));
        assertArrayEquals(rightsKey, Rsa.decryptWithPrivateKey(sealed, Rsa.decodePrivateKeyPem(pem)));
    }
}
