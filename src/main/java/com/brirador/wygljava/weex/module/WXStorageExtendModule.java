/*
 * Keeps page values as strings in the private SharedPreferences file "weex_storage" of the current
 * activity, so they outlive the page and the process.
 */
package com.brirador.wygljava.weex.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

/**
 * "storageExtend": values a page keeps between runs, by key.
 */
public class WXStorageExtendModule extends WXBaseModule {

    /**
     * The preferences are fetched on every call through getActivity, so each call needs a current
     * activity.
     */
    private SharedPreferences prefs() {
        return getActivity().getSharedPreferences("weex_storage", Context.MODE_PRIVATE);
    }

    @JSMethod(uiThread = false)
    public void setItem(String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once. Putting a
        // null value removes the key.
        prefs().edit().putString(key, value).apply();
    }

    /** Answers the value of key, "" when none is stored. */
    @JSMethod(uiThread = false)
    public void getItem(String key, JSCallback callback) {
        callback.invoke(prefs().getString(key, ""));
    }

    @JSMethod(uiThread = false)
    public void removeItem(String key) {
        prefs().edit().remove(key).apply();
    }
}
