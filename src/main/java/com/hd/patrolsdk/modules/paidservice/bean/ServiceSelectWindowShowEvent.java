/*
 * Event pairing a window type code, default 0, with a list request.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述: 筛选窗口打开关闭事件
 */
public class ServiceSelectWindowShowEvent {
    public int windowType = 0;
    public ServiceOrderListRequest request;
}
