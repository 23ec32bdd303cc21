/*
 * Sets up the right navigation button from the page JSON keys text, image and color, and hides the
 * button when data is empty. It keeps the latest callback so that onCallBack can answer the page
 * later.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.patrolsdk.modules.h5service.jsplugins.H5BridgeMethod;
import com.hd.patrolsdk.utils.app.GsonUtil;

public class NavigationBarRightPlugin extends BaseNavigationBarPlugin {

    public NavigationBarRightPlugin(TextView textView) {
        super(textView);
    }

    /**
     * Holds the callback from the most recent doMethod call; each call replaces it, including
     * calls with empty data.
     */
    protected CallBackFunction mCallBackFunction;

    @Override
    public void doMethod(String data, CallBackFunction callBackFunction) {
        if(!TextUtils.isEmpty(data)){
            opTextView.setVisibility(View.VISIBLE);
            String text = GsonUtil.getStringProp("text", data);
            // Text is set before the image because a successful image load clears it, leaving the
            // icon alone on the button.
            opTextView.setText(TextUtils.isEmpty(text) ? "" : text);
            String image = GsonUtil.getStringProp("image", data);
            if(TextUtils.isEmpty(image)){
                clearImage(opTextView);
            }else {
                setImg(image, opTextView);
            }
            String colorStr = GsonUtil.getStringProp("color", data);
            if(!TextUtils.isEmpty(colorStr)){
                try {
                    // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and some
                    // names such as "red"; any other value throws, and the current color stays.
                    int color = Color.parseColor(colorStr);
                    opTextView.setTextColor(color);
                } catch (IllegalArgumentException e) {
                    // keep the current text color
                }
            }
        }else{
            opTextView.setVisibility(View.INVISIBLE);
        }
        this.mCallBackFunction = callBackFunction;
    }

    /**
     * Does nothing until doMethod has stored a callback.
     */
    public void onCallBack(String result){
        if(mCallBackFunction!=null){
            mCallBackFunction.onCallBack(result);
        }
    }


    @Override
    public String getMethodName() {
        return H5BridgeMethod.SET_NAVIGATION_BAR_RIGHT;
    }

}
