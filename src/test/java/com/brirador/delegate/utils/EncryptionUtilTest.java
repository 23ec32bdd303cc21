/*
 * Checks that EncryptionUtil.encrypt changes the text and that decrypt restores it exactly, using
 * the static methods that take no key.
 */
package com.brirador.delegate.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class EncryptionUtilTest {

    @Test
    public void ssoTokenRoundTrips() {
        String plain = "abc#1#20260101120000";
        String secret = EncryptionUtil.encrypt(plain);
        assertNotEquals(plain, secret);
        assertEquals(plain, EncryptionUtil.decrypt(secret));
    }
}
