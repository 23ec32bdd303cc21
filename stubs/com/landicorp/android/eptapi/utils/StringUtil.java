// Stand-in for the Landi POS terminal SDK (not served by any registry). Encodes strings as GBK.
package com.landicorp.android.eptapi.utils;

import java.nio.charset.Charset;

public class StringUtil {
    public static byte[] getGBK(String value) {
        return value == null ? null : value.getBytes(Charset.forName("GBK"));
    }
}
