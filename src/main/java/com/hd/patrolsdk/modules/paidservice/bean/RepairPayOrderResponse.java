/*
 * Holds the server's reply to a pay order request: the order and pay order numbers, the code URL
 * and the total. RepairCollectionActivity shows totalAmount and codeUrl exactly as received.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

public class RepairPayOrderResponse {

    private String orderNo;
    private String payOrderNo;
    private String codeUrl;
    /**
     * A string, so it is displayed without any formatting or unit conversion.
     */
    private String totalAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
