// Stand-in for the JPush SDK's JPushInterface (not served by Maven Central): no push service is reached from this machine,
// so no registration id is assigned.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Does nothing here, while the JPush SDK's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String value) {
        alias = value;
    }

    /** Empty: no registration id without the push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
