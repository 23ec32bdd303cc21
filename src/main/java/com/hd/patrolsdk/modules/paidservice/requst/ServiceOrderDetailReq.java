/*
 * Request for one work order's details, carrying orderNo and miniOrderNo; both are fixed at
 * construction.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceOrderDetailReq {

    private String orderNo;//工单ID

    private String miniOrderNo;

    public ServiceOrderDetailReq(String orderNo, String miniOrderNo) {
        this.orderNo = orderNo;
        this.miniOrderNo = miniOrderNo;
    }
}
