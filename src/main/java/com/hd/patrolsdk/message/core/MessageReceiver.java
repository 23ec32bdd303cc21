/*
 * Parses a §-separated push record and routes its JSON payload to the module registered for its
 * event type. The field at index 10 is parsed as JSON, and its eventTypeID picks a dispatcher key.
 * SDKPushManager's registry supplies the MessageDispatcher for that key; unknown types and
 * unregistered keys are dropped silently. Every failure, from a short record to bad JSON, is
 * caught and logged.
 */
package com.hd.patrolsdk.message.core;

import android.content.Context;

import com.hd.patrolsdk.utils.log.L;

import org.json.JSONObject;

/**
 * 消息接收器
 *
 */

public class MessageReceiver implements IPushMsgReceiver {

    @Override
    public void onReceiveMessageData(Context context, String msgData) {
        try {
            // 消息各字段以"§"分隔,第10项为消息内容
            String[] items = msgData.split("§");
            // A record with fewer than 11 fields throws here and is only logged by the catch.
            String payload = items[10];
            L.d("MessageReceiver:onReceiveMessageData(" + payload + ")");

            JSONObject obj = new JSONObject(payload);
            // optInt gives 0 for a missing or non-numeric eventTypeID, and 0 matches none of the
            // codes below.
            int type = obj.optInt("eventTypeID");
            MessageDispatcher dispatcher = null;
            if (MessageDesc.EventTypeEnums.PAT_SEND_MESSAGE.getCode() == type) {
                dispatcher = SDKPushManager.getInstance().getDispatcher("moduleTask");
            } else if (MessageDesc.EventTypeEnums.PAT_SEND_TASK.getCode() == type || MessageDesc.EventTypeEnums.PAT_SEND_CANCEL_TASK.getCode() == type) {
                dispatcher = SDKPushManager.getInstance().getDispatcher("modulePatrol");
            } else if (MessageDesc.EventTypeEnums.PAT_BEYOND_BORDER.getCode() == type) {
                dispatcher = SDKPushManager.getInstance().getDispatcher("moduleMessage");
            } else if (MessageDesc.EventTypeEnums.DELIVERY_ORDER_NEW_ORDER.getCode() == type) {
                dispatcher = SDKPushManager.getInstance().getDispatcher("deleveryOrder");
            } else if (MessageDesc.EventTypeEnums.PAID_SERVICE_NEW_ORDER.getCode() == type) {
                dispatcher = SDKPushManager.getInstance().getDispatcher("paidServiceOrder");
            } else if (MessageDesc.EventTypeEnums.PAT_DECORATION_EVENT.getCode() == type) {
                L.d("MessageReceiver:type is decoration");
                dispatcher = SDKPushManager.getInstance().getDispatcher("decorateServiceOrder");
            }
            // For example, a 13-field record with eventTypeID 70024 reaches the modulePatrol
            // dispatcher with items[9] and items[12] as the last two arguments.
            if (dispatcher != null) {
                // Fields 9 and 12 are read only here; a message with 11 or 12 fields has no field 12,
                // so an empty string is passed in its place.
                dispatcher.onMessage(payload, type,items[9],items.length > 12 ? items[12] : "");
            }
        } catch (Throwable e) {
            L.e("err", e);
        }
    }
}
