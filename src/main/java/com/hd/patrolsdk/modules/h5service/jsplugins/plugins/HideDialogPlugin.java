/*
 * Binds BaseDialogPlugin to hideLoading, so its inherited doMethod always passes false to
 * showLoading.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.app.Activity;

import com.hd.patrolsdk.modules.h5service.jsplugins.H5BridgeMethod;

public class HideDialogPlugin extends BaseDialogPlugin {
    public HideDialogPlugin(Activity activity) {
        super(activity);
    }

    @Override
    public String getMethodName() {
        return H5BridgeMethod.HIDE_LOADING;
    }
}
