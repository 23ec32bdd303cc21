/*
 * Each call builds a fresh AESCipher for AES/CBC with PKCS5 padding. It uses the name of the JCE
 * provider that serves that transformation and runs with the configured key and IV.
 */
package com.brirador.delegate.utils;

import cn.alrebex.it.hdtoolkits.encrypt.AESCipher;

import javax.crypto.Cipher;

/**
 * AES/CBC encryption of the text sent to the check-house SSO login, Base64 encoded. Key and IV are the
 * 16-character values agreed with that server (system properties "sso.aes.key" and "sso.aes.iv").
 */
public class EncryptionUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Read once when the class loads; changing the system property later has no effect.
     */
    private static final String KEY = System.getProperty("sso.aes.key", "YOUR_SSO_AES_KEY");
    private static final String IV = System.getProperty("sso.aes.iv", "YOUR_SSO_AES_IV_");

    private static AESCipher cipher() throws Exception {
        return new AESCipher(TRANSFORMATION, Cipher.getInstance(TRANSFORMATION).getProvider().getName(), "AES");
    }

    public static String encrypt(String content) {
        try {
            return cipher().encrypt(KEY, IV, content);
        } catch (Exception e) {
            // Any failure, including a bad key or bad input, is only printed; callers get null and
            // must check for it.
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String content) {
        try {
            return cipher().decrypt(KEY, IV, content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
