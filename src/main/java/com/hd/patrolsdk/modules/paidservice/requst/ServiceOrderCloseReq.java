/*
 * Request to close a work order, carrying its ID and a free-text business remark; both stay null
 * until set.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceOrderCloseReq {

    protected String orderNo;//工单ID

    protected String orderRemark;//工单业务备注信息

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }
}
