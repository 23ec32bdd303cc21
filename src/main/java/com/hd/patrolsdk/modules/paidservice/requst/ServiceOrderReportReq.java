/*
 * Request reporting a work order's handling status, carrying its ID and a remark.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

public class ServiceOrderReportReq {

    protected String orderNo;//工单ID

    /**
     * Final, and set to 3 by the only constructor, so every instance sends the same status.
     */
    protected final int reportStatus;//工单处理状态

    protected String reportRemark;//工单业务备注信息

    public ServiceOrderReportReq() {
        this.reportStatus = 3;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setReportRemark(String reportRemark) {
        this.reportRemark = reportRemark;
    }
}
