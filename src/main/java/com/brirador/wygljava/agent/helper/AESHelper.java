/*
 * Encrypts and decrypts UTF-8 text with AES under a caller-supplied string key. The ciphertext
 * travels as Base64 text.
 */
package com.brirador.wygljava.agent.helper;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding, 密文以 Base64 传输
 */
public class AESHelper {

    /**
     * The key's UTF-8 bytes are used directly as the AES key, so they must come to 16, 24 or 32
     * bytes. Any failure is printed and returned as an empty string, and the output Base64 has no
     * line breaks.
     */
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike encrypt, failures such as a wrong key length, bad Base64 or bad padding propagate to
     * the caller. The input is trimmed first so surrounding whitespace or newlines don't break
     * decoding.
     */
    public static String decrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(content.trim(), Base64.DEFAULT)), "UTF-8");
    }
}
