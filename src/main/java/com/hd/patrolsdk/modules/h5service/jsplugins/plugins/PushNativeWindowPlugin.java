/*
 * Handles the H5 pushNativeWindow call by logging the payload and, when it is non-empty, reading
 * its funcCode and funcTitle properties; nothing is returned to the page through the callback.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.text.TextUtils;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.log.L;

/**
 * 处理h5的pushNativeWindow调用，读取funcCode和funcTitle
 */
public class PushNativeWindowPlugin extends Plugin {

    private static final String TAG = PushNativeWindowPlugin.class.getSimpleName();

    @Override
    public void doMethod(String data, CallBackFunction function) {
        L.i("functionName = " + getMethodName() + ", data from h5 = " + data);

        // TextUtils.isEmpty skips both null and "" payloads before any JSON is parsed.
        if (!TextUtils.isEmpty(data)) {
            GsonUtil.getStringProp("funcCode", data);
            GsonUtil.getStringProp("funcTitle", data);
        }
    }

    @Override
    public String getMethodName() {
        return "pushNativeWindow";
    }
}
