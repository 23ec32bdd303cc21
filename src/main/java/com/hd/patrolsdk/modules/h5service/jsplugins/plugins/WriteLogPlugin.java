/*
 * Receives the H5 writeLog call and records its payload through the app logger at info level; the
 * callback is never invoked, so the page gets no reply.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.utils.log.L;

/**
 * h5记录错误日志函数日志监听
 *
 * @method writeLog
 */
public class WriteLogPlugin extends Plugin {

    @Override
    public void doMethod(String data, CallBackFunction function) {
        L.i("functionName = " + getMethodName() + ", data from h5 = " + data);
    }

    @Override
    public String getMethodName() {
        return "writeLog";
    }
}
