// Stand-in for the Tencent Bugly SDK's Bugly (not served by Maven Central): crash reports are not sent from this machine.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    /**
     * Empty here, while Bugly starts crash reporting.
     */
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
