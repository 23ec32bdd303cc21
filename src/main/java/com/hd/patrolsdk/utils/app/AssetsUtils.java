/*
 * Reads a whole asset file into a String by copying 1 KB chunks into a byte buffer and decoding it
 * with the platform default charset; an IOException from open or read reaches the caller.
 */
package com.hd.patrolsdk.utils.app;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    public static String readFileFromAssets(Context mContext, String pFileName) throws IOException {
        InputStream is = mContext.getAssets().open(pFileName);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = is.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        is.close();
        String result = outStream.toString();
        return result;
    }
}
