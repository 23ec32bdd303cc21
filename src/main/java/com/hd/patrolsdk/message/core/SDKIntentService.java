/*
 * Handles callbacks from the igexin push library, and only transparent message data is acted on.
 * The payload bytes are decoded with the platform default charset and split on "§". When at least
 * ten fields exist, the field at index 9 goes to PatrolSDK.handleMessageFromApp as TEXT_MSG, using
 * ApplicationProxy's application context rather than the callback's context. The other callbacks
 * only log or do nothing.
 */
package com.hd.patrolsdk.message.core;

import android.content.Context;
import android.util.Log;

import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class SDKIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("GTIntentService", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();

        String data = new String(payload);
        Log.e("GTIntentService", "onReceiveMessageData -> " + data);

        String[] items = data.split("§");

        // Index 9 needs at least ten fields; shorter records are only counted in the log below.
        if (items.length >= 10) {
            Log.e("GTIntentService", "onReceiveMessageData ->items[9] " + items[9]);
            PatrolSDK.handleMessageFromApp(ApplicationProxy.getInstance(), MessageDesc.MessageType.TEXT_MSG, items[9]);
        }
        Log.e("GTIntentService", "items -> " + items.length);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

}
