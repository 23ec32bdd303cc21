/*
 * Page navigation for JS. openURL stores the callback in Weex's static slot and opens the page.
 * close leaves the result on the closing activity and finishes it. setTitle restyles the title bar
 * of the current page.
 */
package com.brirador.wygljava.weex.module;

import com.brirador.wygljava.weex.Weex;
import com.brirador.wygljava.weex.core.WeexBaseActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

/**
 * "event": page navigation. A page opened here answers callback with what it closes with.
 */
public class WXOnPageEventModule extends WXBaseModule {

    @JSMethod
    public void openURL(String url, boolean showTitle, JSCallback callback) {
        // The callback goes into the slot before the activity starts, so it is already there when
        // the opened page looks for it.
        Weex.setCallback(callback);
        Weex.startActivity(getActivity(), url, showTitle);
    }

    /** Closes the current page; data goes to the callback of the page that opened it. */
    @JSMethod
    public void close(Object data) {
        WeexBaseActivity activity = getActivity();
        // A one-element array, the shape whose first value Weex.doCallback passes on. It is set
        // before finish, so it is in place when the page closes.
        activity.callbackData = new Object[]{data};
        activity.finish();
    }

    @JSMethod
    public void setTitle(String title, String startColor, String endColor, boolean isDark) {
        getActivity().setTitle(title, startColor, endColor, isDark);
    }
}
