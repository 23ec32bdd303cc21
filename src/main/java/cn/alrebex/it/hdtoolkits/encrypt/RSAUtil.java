/*
 * Encrypts plaintext with a public key through a native function from the iot_encrypt library,
 * which is loaded when the class initializes. Empty inputs or a caught exception yield null.
 */
package cn.alrebex.it.hdtoolkits.encrypt;

import android.text.TextUtils;
import android.util.Log;

public class RSAUtil {

    private static final String TAG = RSAUtil.class.getSimpleName();

    static {
        // A load failure throws an Error during class initialization, which encrypt's catch does
        // not handle.
        System.loadLibrary("iot_encrypt");
    }

    /**
     * 明文转密文
     */
    public static String encrypt(String content, String publicKey) {
        String result = null;

        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(publicKey)) {
            return result;
        }

        try {
            result = native_rsa_encrypt(content, publicKey);
        } catch (Exception e) {
            // Only Exceptions are logged; Errors from the native call propagate.
            Log.e(TAG, "encrypt With IOT Public Key: " + e.toString());
        }

        return result;
    }

    public static native String native_rsa_encrypt(String plaintext, String pub_key);
}
