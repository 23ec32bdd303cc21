/*
 * When the push SDK reports a vivo registration id, logs it and forwards it to the patrol SDK as
 * this phone's vivo push token.
 */
package com.brirador.wygljava.hd;

import android.content.Context;

import com.hd.patrolsdk.sdk.PatrolSDK;
import com.igexin.sdk.VivoPushMessageReceiver;
import com.brirador.core.utils.LogUtil;

public class VivoBroadcastReceiver extends VivoPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
        LogUtil.d("接收广播--->vivo_token = " + regId);
        PatrolSDK.sendPushToken(PatrolSDK.Phone_TYPE.vivo, regId);
    }


}
