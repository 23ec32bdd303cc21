/*
 * Carries one payment record of a work order together with its refund details, as plain fields
 * read and written through getters and setters with no checks or conversions.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述: 工单的一条支付记录, fees in cents
 */
public class ServicePayInfo {
    /**
     * Fees are kept as text exactly as received; nothing here parses, sums or checks them.
     */
    private String totalFee;
    private String serviceFee;
    private String materialFee;
    /**
     * Times are long values and read 0 until set, the Java default for an unassigned field.
     */
    private long payTime;
    private String transactionId; // 交易编号
    /**
     * The four refund fields stay null or 0 until a setter fills them, so a payment with no refund
     * leaves them at those defaults.
     */
    private String refundFee;
    private long refundTime;
    private String refundNo;
    private String refundReason;

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getMaterialFee() {
        return materialFee;
    }

    public void setMaterialFee(String materialFee) {
        this.materialFee = materialFee;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(String refundFee) {
        this.refundFee = refundFee;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }
}
