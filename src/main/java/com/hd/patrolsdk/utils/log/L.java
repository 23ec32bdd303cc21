/*
 * Sends every message to android.util.Log under one fixed tag, only while the DEBUG switch is on.
 */
package com.hd.patrolsdk.utils.log;

import android.util.Log;

/**
 * 统一LOG控制
 */
public class L {
    /**
     * This is a compile-time constant, so setting it to false turns every method here into a
     * no-op.
     */
    private static final boolean DEBUG = true;//控制是否输出LOG
    public static final String TAG = "xingluo";//打LOG TAG

	public static void i(String msg) {//info
        // A null message is passed on as the text "null".
        if (DEBUG) Log.i(TAG, msg == null ? "null" : msg);
    }

    public static void e(String msg) {//error
        if (DEBUG) Log.e(TAG, msg == null ? "null" : msg);
    }

    public static void d(String msg) {//debug
        if (DEBUG) Log.d(TAG, msg == null ? "null" : msg);
    }

    public static void v(String msg) {//verbose
        if (DEBUG) Log.v(TAG, msg == null ? "null" : msg);
    }

    public static void w(String msg) {//warning
        if (DEBUG) Log.w(TAG, msg == null ? "null" : msg);
    }

    public static void e(String msg, Throwable tr) {
        if (DEBUG) Log.e(TAG, msg == null ? "null" : msg, tr);
    }

}
