/*
 * Contract for consuming raw push message text; MessageReceiver implements it.
 */
package com.hd.patrolsdk.message.core;

import android.content.Context;

/**
 * 消息接收器
 */
public interface IPushMsgReceiver {
    void onReceiveMessageData(Context context, String msgData);
}
