/*
 * Lets an H5 page change the native header title: the bridge calls doMethod with a JSON string,
 * which goes to setNavigationBarTitle, and the "text" property is written into the TextView given
 * at construction.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.widget.TextView;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.log.L;

/**
 * 设置NavigationBar标题Plugin
 */
public class NavigationBarTitlePlugin extends Plugin {

    private static final String TAG = NavigationBarTitlePlugin.class.getSimpleName();

    private TextView headerCenter = null;

    public NavigationBarTitlePlugin(TextView headerCenter) {
        this.headerCenter = headerCenter;
    }

    @Override
    public void doMethod(String data, CallBackFunction function) {
        L.i("functionName = " + getMethodName() + ", data from h5 = " + data);
        setNavigationBarTitle(data);
    }

    @Override
    public String getMethodName() {
        return "setNavigationBarTitle";
    }

    /**
     * Does nothing when data is null or has no text property, so the previous title stays; no
     * reply is sent through the callback.
     */
    private void setNavigationBarTitle(String data) {
        if (null != data) {
            String text = GsonUtil.getStringProp("text", data);
            if (text != null) {
                //在这里进行Activity的Title显示操作
                headerCenter.setText(text);
            }
        }
    }
}
