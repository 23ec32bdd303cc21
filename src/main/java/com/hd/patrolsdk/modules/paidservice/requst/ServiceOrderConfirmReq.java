/*
 * Request carrying only the ID of the work order to confirm.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceOrderConfirmReq {

    protected String orderNo;//工单ID

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
