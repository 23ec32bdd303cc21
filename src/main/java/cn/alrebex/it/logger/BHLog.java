/*
 * Thin wrappers over android.util.Log. The one-argument forms build their tag from the caller's
 * stack frame that StackTraceTest finds, falling back to DEFAULT_TAG. Messages pass through
 * String.valueOf, so a null message logs as "null".
 */
package cn.alrebex.it.logger;

import android.util.Log;

import cn.alrebex.it.logger.test.StackTraceTest;

/**
 * 日志: android.util.Log under the given tag; without one, the calling class and line are the tag.
 */
public class BHLog {

    private static final String DEFAULT_TAG = "hdtoolkits";

    public static void d(String msg) {
        d(callerTag(), msg);
    }

    public static void i(String msg) {
        i(callerTag(), msg);
    }

    public static void e(String msg) {
        e(callerTag(), msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    private static String callerTag() {
        StackTraceElement element = StackTraceTest.getTargetStackTraceElement();
        if (element == null) {
            return DEFAULT_TAG;
        }
        String className = element.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + ":" + element.getLineNumber();
    }
}
