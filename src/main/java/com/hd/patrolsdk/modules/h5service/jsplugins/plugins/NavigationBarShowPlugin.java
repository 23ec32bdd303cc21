/*
 * Shows or hides the native title bar according to the page's show flag. An empty request or a
 * null layout leaves the bar unchanged, and no reply is ever sent.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.text.TextUtils;
import android.view.View;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.H5BridgeMethod;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.log.L;

public class NavigationBarShowPlugin extends Plugin {

    private static final String TAG = NavigationBarShowPlugin.class.getSimpleName();

    private View titleBarLayout;

    public NavigationBarShowPlugin(View titleBarLayout){
        this.titleBarLayout = titleBarLayout;
    }

    @Override
    public void doMethod(String data, CallBackFunction callBackFunction) {
        L.i("functionName = " + getMethodName() + ", data from h5 = " + data);
        if(!TextUtils.isEmpty(data)){
            boolean show = GsonUtil.getBooleanProp("show", data);
            if(titleBarLayout != null){
                // GONE, unlike INVISIBLE, takes the title bar out of the layout, so it occupies no
                // space while hidden.
                titleBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public String getMethodName() {
        return H5BridgeMethod.SHOW_NAVIGATION_BAR;
    }
}
