/*
 * Registered under getHouseListApp in H5PluginProvider; its doMethod only logs the call and its
 * data and never invokes the callback, so the page gets no reply.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.H5BridgeMethod;
import com.hd.patrolsdk.utils.log.L;

/**
 * Description: JS Bridge house list
 */
public class HouseListPlugin extends Plugin {
    private static final String TAG = HouseListPlugin.class.getSimpleName();



    @Override
    public void doMethod(String data, CallBackFunction callBackFunction) {
        L.i("functionName = " + getMethodName() + ", data from h5 = " + data);
    }

    @Override
    public String getMethodName() {
        return H5BridgeMethod.GET_HOUSELIST_APP;
    }

}
