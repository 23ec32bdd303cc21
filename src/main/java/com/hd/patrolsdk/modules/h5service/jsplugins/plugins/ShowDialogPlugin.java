/*
 * Exposes BaseDialogPlugin's handling under the H5 method name showLoading, passing the activity
 * to the base class.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.app.Activity;

/**
 * 判断显示dialog
 */

public class ShowDialogPlugin extends BaseDialogPlugin {

    public ShowDialogPlugin(Activity activity) {
        super(activity);
    }

    @Override
    public String getMethodName() {
        return "showLoading";
    }
}
