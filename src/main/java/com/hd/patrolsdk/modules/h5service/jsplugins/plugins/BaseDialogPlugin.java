/*
 * Base for loading-indicator plugins. doMethod turns the subclass's method name into a show or
 * hide flag and passes it to showLoading, which subclasses may override.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.app.Activity;
import android.util.Log;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.H5BridgeMethod;

public abstract class BaseDialogPlugin  extends Plugin {
    public BaseDialogPlugin(Activity activity){
    }

    @Override
    public void doMethod(String data, CallBackFunction callBackFunction) {
        Log.i(TAG,"functionName = showLoading, from h5!");
        // Only SHOW_LOADING maps to true; every other method name, including HIDE_LOADING, passes
        // false.
        if(H5BridgeMethod.SHOW_LOADING.equals(getMethodName())){
            showLoading(true);
        }else{
            showLoading(false);
        }
    }

    public void showLoading(boolean isShow){

    }
}
