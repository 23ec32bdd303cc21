/*
 * Holds one package-private count with no accessors, so only code in this package can read it
 * directly.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class PendingOrderAmount {

    int toDealCount; // 待处理订单数量
}
