/*
 * Request body built only through setters; there is no constructor with arguments and no getters,
 * so any field not set stays null when the object is sent.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 *关闭服务订单request
 */

public class ServiceCloseOrderRequest {
    private String orderNo;
    private String orderRemark;
    private String reasonType;
    private String reasonName;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }
}
