/*
 * Checks three things about AESCipher: it round-trips text with a fixed key and IV, a wrong key
 * does not recover the text, and a key it cannot use gives null rather than an exception.
 */
package cn.alrebex.it.hdtoolkits.encrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AESCipherTest {
    private static final String T = "AES/CBC/PKCS5Padding";
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void encryptThenDecryptGivesTheText() throws Exception {
        // Asks the JCE which provider serves this transformation, so the test runs with whatever
        // the runtime offers.
        AESCipher cipher = new AESCipher(T, Cipher.getInstance(T).getProvider().getName(), "AES");
        String secret = cipher.encrypt(KEY, IV, "token#1#20260101120000");
        assertNotEquals("token#1#20260101120000", secret);
        assertEquals("token#1#20260101120000", cipher.decrypt(KEY, IV, secret));
        assertNotEquals("token#1#20260101120000", cipher.decrypt("0123456789abcdeX", IV, secret));
        assertNull(cipher.encrypt("", IV, "text"));
    }
}
