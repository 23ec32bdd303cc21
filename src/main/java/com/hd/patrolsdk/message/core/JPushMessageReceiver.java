/*
 * Receives JPush callbacks; every callback logs, and only notification arrival and notification
 * click do more. On arrival, a JSON object of title, subtitle and the parsed msgContent extra is
 * built, and its text goes to PatrolSDK.handleMessageFromApp as TEXT_MSG. On click, only
 * msgContent's eventTypeID is forwarded, as a decimal string. Both paths parse notificationExtras
 * as JSON, ignore a null message, and catch and log any failure without forwarding. The tag,
 * alias, check-tag and mobile-number result callbacks only defer to the library base class.
 */
package com.hd.patrolsdk.message.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.hd.patrolsdk.sdk.PatrolSDK;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 极光消息推送接收器,极光消息点击接收器<br>
 * 消息到达时在{@link #onNotifyMessageArrived(Context, NotificationMessage)}中处理,
 * 消息点击时在{@link #onNotifyMessageOpened(Context, NotificationMessage)}中处理
 */
public class JPushMessageReceiver extends cn.jpush.android.service.JPushMessageReceiver {

    private static final String TAG = "JPushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        processMessageClick(context, message);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // Holds the extra string the sender attached to the pressed notification button, and this
        // picks which branch logs.
        String nActionExtra = intent.getStringExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Three extras are recognised, my_extra1 to my_extra3, and each branch only logs; any
        // other non-null value reaches the undefined-button log.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        processMessage(context, message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 消息点击处理
     *
     * @param context 上下文
     * @param message 通知消息,从{@link NotificationMessage#notificationExtras}中取内容
     */
    private void processMessageClick(Context context, NotificationMessage message) {
        // Anything thrown below is caught and logged, so nothing is forwarded. That includes an
        // extras string that is not JSON and a missing msgContent key.
        if (message != null) {
            JSONObject payloadMessage;
            try {
                JSONObject jResult = new JSONObject(message.notificationExtras);
                // msgContent is a JSON string nested inside the extras JSON, so it is parsed a
                // second time.
                payloadMessage = new JSONObject(jResult.getString("msgContent"));
                // optInt yields 0 when eventTypeID is absent or not numeric, so extras of
                // {"msgContent":"{}"} forward the string "0".
                PatrolSDK.handleMessageFromApp(context, MessageDesc.MessageType.TEXT_MSG, "" + payloadMessage.optInt("eventTypeID"));
            } catch (Throwable e) {
                Log.e(TAG, "processMessage: ", e);
            }
        }
    }

    /**
     * 消息处理
     *
     * @param context 上下文
     * @param message 通知消息,从{@link NotificationMessage#notificationExtras}中取内容
     */
    private void processMessage(Context context, NotificationMessage message) {
        // Output shape is {"title":...,"subTitle":...,"msgContent":{...}}, with msgContent
        // embedded as an object rather than as its string form.
        if (message != null) {
            JSONStringer jStringer;
            try {
                jStringer = new JSONStringer();
                jStringer.object();
                jStringer.key("title").value(message.notificationTitle);
                jStringer.key("subTitle").value(message.notificationContent);
                JSONObject jResult = new JSONObject(message.notificationExtras);
                // If msgContent is missing or not valid JSON, this throws before the object is
                // closed, and the catch skips forwarding.
                jStringer.key("msgContent").value(new JSONObject(jResult.getString("msgContent")));
                jStringer.endObject();
                PatrolSDK.handleMessageFromApp(context, MessageDesc.MessageType.TEXT_MSG,jStringer.toString());
            } catch (Throwable e) {
                Log.e(TAG, "processMessage: ", e);
            }
        }
    }
}
