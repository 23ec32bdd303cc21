/*
 * Receives the H5 tokenFailure call and only logs the method name with its payload; it takes no
 * other action and never calls back to the page.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.utils.log.L;

/**
 * token失败Plugin
 */

public class TokenFailurePlugin extends Plugin {
    private String TAG = TokenFailurePlugin.class.getSimpleName();

    @Override
    public void doMethod(String data, CallBackFunction function) {
        L.i("functionName = " + getMethodName() + ", data from h5 = " + data);
    }

    @Override
    public String getMethodName() {
        return "tokenFailure";
    }
}
