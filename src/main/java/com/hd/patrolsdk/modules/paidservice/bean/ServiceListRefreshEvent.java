package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 服务到家 刷新事件
 */

public class ServiceListRefreshEvent {
}
