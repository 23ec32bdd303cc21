/*
 * Static one-shot hand-off: put stores a value under a key, and get removes it while returning it,
 * so a second get for that key yields null.
 */
package com.hd.patrolsdk.utils;

import java.util.HashMap;

public final class DataBus {

    private static HashMap<String, Object> mCache = new HashMap<>();
    private DataBus() {
    }

    public static void put(String key, Object data) {
        mCache.put(key, data);
    }

    public static <T> T get(String key) {
        return (T) mCache.remove(key);
    }

}
