/*
 * Wraps symmetric encryption configured with a transformation, a provider and a key algorithm.
 * encrypt turns the key and IV strings into bytes with the platform default charset and returns
 * Base64 ciphertext without line wraps. decrypt reverses that. Both print any exception and return
 * null instead of throwing.
 */
package cn.alrebex.it.hdtoolkits.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {

    private String mTransformation;
    private String mProvider;
    private String mAlgorithm;

    public AESCipher(String transformation, String provider, String algorithm) {
        mTransformation = transformation;
        mProvider = provider;
        mAlgorithm = algorithm;
    }

    public String encrypt(String key, String iv, String value) {
        String encryptStr = null;

        // Any null or empty input returns null before a cipher is created.
        if (TextUtils.isEmpty(key)
                || TextUtils.isEmpty(iv)
                || TextUtils.isEmpty(value)) {
            return encryptStr;
        }

        try {
            // Encryption asks for the named provider, while decrypt lets the platform choose any
            // provider.
            Cipher cipher = Cipher.getInstance(
                    mTransformation,
                    mProvider);
            // The key bytes must be a length the configured algorithm accepts and the IV must
            // match the cipher's block size, or init throws and null is returned.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), mAlgorithm);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            encryptStr = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptStr;
    }

    /**
     * No input check here: a null argument throws inside the try and yields null.
     */
    public String decrypt(String key, String iv, String encryptValue) {
        String decryptStr = null;
        try {
            Cipher cipher = Cipher.getInstance(mTransformation);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), mAlgorithm);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] encrypted = Base64.decode(encryptValue.getBytes(), Base64.NO_WRAP);
            // Decodes with the default charset, matching the getBytes call in encrypt.
            decryptStr = new String(cipher.doFinal(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptStr;
    }
}
