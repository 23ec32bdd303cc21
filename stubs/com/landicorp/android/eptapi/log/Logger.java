// Stand-in for the Landi POS terminal SDK (not served by any registry). Logs through android.util.Log.
package com.landicorp.android.eptapi.log;

import android.util.Log;

public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }

    public void warn(String msg) {
        Log.w(tag, msg);
    }
}
