/*
 * Holds nothing but the nested SendDataListener and its two callbacks.
 */
package com.hd.patrolsdk.netty.client;

/**
 * 巡更数据上传客户端: the callback a task upload reports to.
 */
public class Client {

    public interface SendDataListener {
        void onSuccess();

        void onFailure();
    }
}
