/*
 * Null-tolerant blank checks and trimming for strings.
 */
package com.hd.patrolsdk.utils.network;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(CharSequence text) {
        // trim drops every character up to and including space, so tabs and newlines count as
        // blank too.
        return text == null || text.toString().trim().length() == 0;
    }

    public static String trim(String text) {
        // Null passes through as null.
        return text == null ? null : text.trim();
    }
}
