/*
 * Event that names one order operation by an int type, with an optional order string set
 * afterwards.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 服务到家相关操作事件
 */

public class ServiceOperationEvent {

    /**
     * Each constant is the previous one plus one, giving accept 0, close 1, confirm 2, report 3
     * and handle 4.
     */
    public static int ACCEPT_ORDER = 0; //接单
    public static int CLOSE_ORDER = ACCEPT_ORDER+1; //关闭订单
    public static int CONFIRM_ORDER = CLOSE_ORDER+1; //核定订单
    public static int HANDLE_REPORT = CONFIRM_ORDER+1; //订单报告
    public static int HANDLE_ORDER = HANDLE_REPORT+1; //处理订单

    public int operationType = 0;
    protected String operationOrder;

    public ServiceOperationEvent(int operationType) {
        this.operationType = operationType;
    }

    public void setOperationOrder(String operationOrder) {
        this.operationOrder = operationOrder;
    }
}
