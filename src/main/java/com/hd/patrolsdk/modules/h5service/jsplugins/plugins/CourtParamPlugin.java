/*
 * Replies to getCourtID with the current court object from DefaultDataManager, serialized to a
 * JSON string by GsonUtil; the incoming data is only logged and does not affect the result.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.modules.h5service.jsplugins.H5BridgeMethod;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.log.L;

/**
 * Description: JS Bridge court param
 */
public class CourtParamPlugin extends Plugin {

    private static final String TAG = CourtParamPlugin.class.getSimpleName();


    @Override
    public void doMethod(String data, CallBackFunction callBackFunction) {
        L.i("registerJsCallbackHandler, getCourtID data="+ data);
        // The reply is produced synchronously inside doMethod, and each call reads the court
        // afresh.
        String json = GsonUtil.jsonObj2Str(DefaultDataManager.getsInstance().getCourt());
        L.i("registerHandler-3, json="+ json);
        callBackFunction.onCallBack(json);
    }

    @Override
    public String getMethodName() {
        return H5BridgeMethod.GET_COURT_ID;
    }

}
