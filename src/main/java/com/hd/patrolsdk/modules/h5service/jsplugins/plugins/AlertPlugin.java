/*
 * Shows a native dialog set up from the page's JSON and reports the user's choice back to the
 * page. doMethod logs the call, then builds the dialog on the current top Activity and applies
 * only the fields that are present. Clicking ensure answers "true" and clicking cancel answers
 * "false" through the bridge callback.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins.plugins;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.Plugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.H5BridgeMethod;
import com.hd.patrolsdk.ui.widget.dialog.CommonDialog;
import com.hd.patrolsdk.utils.AppBackgroundMonitor;
import com.hd.patrolsdk.utils.log.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: JS Bridge alert
 */
public class AlertPlugin extends Plugin {
    private static final String TAG = AlertPlugin.class.getSimpleName();

    @Override
    public void doMethod(String data, final CallBackFunction callBackFunction) {
        L.i("functionName = " + getMethodName() + ", data from h5 = " + data);
        showAlertDialog(data, callBackFunction);
    }

    private void showAlertDialog(String data, final CallBackFunction callBackFunction) {

        // The dialog is built on whichever Activity AppBackgroundMonitor reports as top when the
        // call arrives.
        Activity topActivity = AppBackgroundMonitor.getInstance().getTopActivity();
        CommonDialog dialog = new CommonDialog(topActivity);
        try {
            // Malformed data throws JSONException here, and the catch only logs it. The dialog is
            // still shown below with its defaults but no click listener, so the page gets no
            // answer.
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            String message = jsonObject.optString("message");
            String okText = jsonObject.optString("okText");
            String cancelText = jsonObject.optString("cancelText");
            // Any non-empty value for isCancelEnable, whatever its content, makes the dialog
            // non-cancelable; if the key is absent, cancelability is left as it was.
            String isOnBackPressed = jsonObject.optString("isCancelEnable");
            int dialogStyle = jsonObject.optInt("dialogStyle");

            if (!TextUtils.isEmpty(title)) {
                dialog.setDialogTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                dialog.setDialogMessage(message);
            }
            if (!TextUtils.isEmpty(okText)) {
                dialog.setDialogEnsure(okText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.setDialogCancel(cancelText);
            }
            if (!TextUtils.isEmpty(isOnBackPressed)) {
                dialog.setCancelable(false);
            }
            // A dialogStyle of 1 selects GUIDE and 2 selects ALERT; a missing key reads as 0
            // through optInt and, like any other number, falls through to NORMAL.
            switch (dialogStyle) {
                case 1:
                    dialog.setDialogState(CommonDialog.DIALOG_STATE.GUIDE);
                    break;
                case 2:
                    dialog.setDialogState(CommonDialog.DIALOG_STATE.ALERT);
                    break;
                default:
                    dialog.setDialogState(CommonDialog.DIALOG_STATE.NORMAL);
                    break;
            }


            dialog.setDialogListener(new CommonDialog.OnClickListener() {
                @Override
                public void onEnsureClick(View view) {
                    callBackFunction.onCallBack("true");

                }

                @Override
                public void onCancelClick(View view) {
                    callBackFunction.onCallBack("false");
                }
            });
        } catch (JSONException e) {
            L.e("alert JSONException is " + e.toString());
        }
        dialog.show();
    }

    @Override
    public String getMethodName() {
        return H5BridgeMethod.ALERT;
    }
}
