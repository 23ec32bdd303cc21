/*
 * Holds a process-wide on/off flag that other code reads through isZc; openZC and closeZC toggle
 * it, and getServerUrl returns its argument unchanged.
 */
package com.brirador.wygljava.agent.helper;

/**
 * 智城渠道: 打开后请求头与上传地址带 ModuleID=NSH
 */
public class HDZCUtils {
    private static boolean zc = false;

    public static void openZC() {
        zc = true;
    }

    public static void closeZC() {
        zc = false;
    }

    public static boolean isZc() {
        return zc;
    }

    public static String getServerUrl(String url) {
        return url;
    }
}
