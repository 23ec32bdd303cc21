/*
 * Request body holding an order number and three fees as strings; the constructor stores them as
 * given and does not compute or check totalFee against the other two.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class SavePayFeeRequest {

    private String orderNo;
    private String materialFee;
    private String serviceFee;
    private String totalFee;

    public SavePayFeeRequest(String orderNo, String materialFee, String serviceFee, String totalFee) {
        this.orderNo = orderNo;
        this.materialFee = materialFee;
        this.serviceFee = serviceFee;
        this.totalFee = totalFee;
    }
}
