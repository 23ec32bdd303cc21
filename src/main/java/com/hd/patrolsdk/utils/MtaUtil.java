/*
 * Hooks for a screen's resume and pause that each only pass a fixed message to L.d.
 */
package com.hd.patrolsdk.utils;

import android.content.Context;

import com.hd.patrolsdk.utils.log.L;

/**
 * 页面统计: stand-in for the page-visit statistics service; it only logs the page start and end.
 */
public class MtaUtil {

    public static void onResume(Context context) {
        L.d("MtaUtil onResume");
    }

    public static void onPause(Context context) {
        L.d("MtaUtil onPause");
    }
}
