/*
 * Keeps process-wide static references to a Context, the current Activity and a version code for
 * static lookup.
 */
package cn.alrebex.it.hdtoolkits.app;

import android.app.Activity;
import android.content.Context;

public class AppTrace {
    /**
     * Only this field is volatile; the getters return null, or 0 for the version code, until the
     * setters run.
     */
    private static volatile Activity sActivity;
    private static Context sContext;
    private static int mVersionCode;

    public static void setContext(Context context, int codeValue) {
        sContext = context;
        mVersionCode = codeValue;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static int getVersionCode() {
        return mVersionCode;
    }
}
