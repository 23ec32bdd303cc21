/*
 * Thin static wrapper over android.util.Log. Each level has a variant with an explicit tag and one
 * without. The tagless variants build the tag from the calling stack frame, as the simple class
 * name plus line number, and fall back to a fixed tag when no frame is found. Every message passes
 * through String.valueOf before it reaches Log.
 */
package com.hd.patrolsdk.logger;

import android.content.Context;
import android.util.Log;

import com.hd.patrolsdk.logger.test.StackTraceTest;

/**
 * SDK 日志: android.util.Log with a tag. Without a tag, the calling class and line are the tag.
 */
public class BHLog {

    private static final String DEFAULT_TAG = "patrol_sdk";

    /**
     * Set by init and held statically.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * The tagless variants call callerTag and then delegate to the tagged overload of the same
     * level.
     */
    public static void d(String msg) {
        d(callerTag(), msg);
    }

    public static void i(String msg) {
        i(callerTag(), msg);
    }

    public static void w(String msg) {
        w(callerTag(), msg);
    }

    public static void e(String msg) {
        e(callerTag(), msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text null, so a null message is logged instead
        // of being handed to Log as null.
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

    /**
     * The only variant that takes a Throwable. It always uses the caller-derived tag, so Log
     * prints the stack trace of tr after the message.
     */
    public static void e(String msg, Throwable tr) {
        Log.e(callerTag(), String.valueOf(msg), tr);
    }

    private static String callerTag() {
        StackTraceElement element = StackTraceTest.getTargetStackTraceElement();
        // With no element found, the method falls back to patrol_sdk rather than failing.
        if (element == null) {
            return DEFAULT_TAG;
        }
        String className = element.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + ":" + element.getLineNumber();
    }
}
