/*
 * Callback that a feature module registers with SDKPushManager to receive routed push payloads.
 */
package com.hd.patrolsdk.message.core;

/**
 * message消息数据处理接口
 *
 */

public interface MessageDispatcher {
    void onMessage(String content, int type,String lat,String lng);
}
