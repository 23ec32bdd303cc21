// Stand-in for the Hyphenate call SDK's com.superrtc.ContextUtils (not served by Maven Central): the application context the chat stand-in was started with.
package com.superrtc;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
