/*
 * Small services for pages. getUserInfo answers once with the stored user and precinct, toast
 * shows a short message, and closeKeyBoard hides the soft keyboard of the current activity.
 */
package com.brirador.wygljava.weex.module;

import android.widget.Toast;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * "utils": the signed-in user and precinct for a page, a toast, hiding the keyboard.
 */
public class WXUtilsExtendModule extends WXBaseModule {

    @JSMethod(uiThread = false)
    public void getUserInfo(JSCallback callback) {
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        // The page receives these five keys as one object. The values go exactly as the store
        // returns them.
        Map<String, Object> info = new HashMap<>();
        info.put("UserID", store.getUserId());
        info.put("Account", store.getUserAccount());
        info.put("UserName", store.getUserName());
        info.put("PrecinctID", store.getPrecinctID());
        info.put("PrecinctName", store.getPrecinctName());
        callback.invoke(info);
    }

    /**
     * Without uiThread=false this runs on the UI thread, where the toast is shown.
     */
    @JSMethod
    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @JSMethod
    public void closeKeyBoard() {
        PublicFunction.closeKeyBoard(getActivity());
    }
}
