/*
 * Writes a page's text to logcat at debug level under the tag "weex".
 */
package com.brirador.wygljava.weex.module;

import android.util.Log;

import com.taobao.weex.annotation.JSMethod;

/**
 * "log": a page's messages in the app's log.
 */
public class WXLogExtendModule extends WXBaseModule {

    /**
     * uiThread is false, so the call is not moved to the UI thread.
     */
    @JSMethod(uiThread = false)
    public void log(String msg) {
        Log.d("weex", msg);
    }
}
