// Stand-in for xUtils 2's LogUtils (not served by Maven Central): writes to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xUtils";

    /**
     * Every message is written, always under the fixed tag xUtils. The library's LogUtils builds
     * the tag from the calling class and method, and has flags that switch each level off.
     */
    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void e(String content) {
        Log.e(TAG, content);
    }
}
