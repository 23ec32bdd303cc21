/*
 * Shows a short native toast with the "message" property of the JSON sent by an H5 toast call.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.util.Log;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;

import java.util.Objects;

public class ToastPlugin extends Plugin {

    @Override
    public void doMethod(String data, CallBackFunction function) {
        L.i("functionName = " + getMethodName() + ", data from h5 = " + data);
        try {
            String message = GsonUtil.getStringProp("message", data);
            // A missing message throws here and, like any parse error, is caught below and logged,
            // so no toast appears and no error reaches the page.
            Objects.requireNonNull(message);
            ToastUtils.showShort(message);
        } catch (Exception e) {
            Log.e("ToastPlugin", e.toString());
        }
    }

    @Override
    public String getMethodName() {
        return "toast";
    }
}
