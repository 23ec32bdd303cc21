/*
 * Sets up the left navigation button from page JSON: empty data hides the button, and any other
 * data shows it with an optional icon and optional text.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.patrolsdk.modules.h5service.jsplugins.H5BridgeMethod;
import com.hd.patrolsdk.utils.app.GsonUtil;

public class NavigationBarLeftPlugin extends BaseNavigationBarPlugin {

    public NavigationBarLeftPlugin(TextView textView) {

        super(textView);
    }

    @Override
    public void doMethod(String data, CallBackFunction callBackFunction) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (TextUtils.isEmpty(data)){
            opTextView.setVisibility(View.INVISIBLE);
        }else {
            opTextView.setVisibility(View.VISIBLE);
            // This plugin reads the icon from the "icon" key, while the right-hand plugin reads
            // "image".
            String image = GsonUtil.getStringProp("icon", data);
            if(image!=null && !image.isEmpty()) {
                setImg(image);
            }else{
                clearImage(opTextView);
            }
            // The text is set after the icon because setImgSuccess clears the label. A base64 icon
            // is applied first and this text then replaces the cleared label, but a URL icon
            // finishes later and clears the text again.
            String text = GsonUtil.getStringProp("text", data);
            if(text!=null && !text.isEmpty()) {
                opTextView.setText(text);
            }
        }
    }

    @Override
    public String getMethodName() {
        return H5BridgeMethod.SET_NAVIGATION_BAR_LEFT;
    }

}
