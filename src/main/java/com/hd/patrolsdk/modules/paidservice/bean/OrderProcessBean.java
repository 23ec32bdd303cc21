/*
 * A plain holder that pairs a status code with the long time of that step, with no logic of its
 * own.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述: 工单的一次状态变化
 */
public class OrderProcessBean {
    private int orderStatus;
    private long createTime;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
