/*
 * Carries the fields of a pay order request as strings, filled either through the ten-argument
 * constructor or through the setters. The class neither computes nor checks totalAmount against
 * the two fees, so whoever builds the request sets all three.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * Payment order of a paid repair: the total is the labour fee plus the material fee.
 */
public class CreateRepairPayOrderRequest {

    private String payType;
    private String subject;
    /**
     * Amounts are strings, so their format and unit are up to the caller; nothing here parses
     * them.
     */
    private String totalAmount;
    private String orderNo;
    private String openId;
    private String tradeType;
    private String courtUuid;
    private String channel;
    private String laborFee;
    private String materialFee;

    /**
     * Empty constructor for building the request step by step with the setters.
     */
    public CreateRepairPayOrderRequest() {
    }

    /**
     * All ten parameters are Strings, so swapped arguments still compile. The order, matching the
     * fields, is payType, subject, totalAmount, orderNo, openId, tradeType, courtUuid, channel,
     * laborFee, materialFee.
     */
    public CreateRepairPayOrderRequest(String payType, String subject, String totalAmount, String orderNo, String openId, String tradeType, String courtUuid, String channel, String laborFee, String materialFee) {
        this.payType = payType;
        this.subject = subject;
        this.totalAmount = totalAmount;
        this.orderNo = orderNo;
        this.openId = openId;
        this.tradeType = tradeType;
        this.courtUuid = courtUuid;
        this.channel = channel;
        this.laborFee = laborFee;
        this.materialFee = materialFee;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getCourtUuid() {
        return courtUuid;
    }

    public void setCourtUuid(String courtUuid) {
        this.courtUuid = courtUuid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLaborFee() {
        return laborFee;
    }

    public void setLaborFee(String laborFee) {
        this.laborFee = laborFee;
    }

    public String getMaterialFee() {
        return materialFee;
    }

    public void setMaterialFee(String materialFee) {
        this.materialFee = materialFee;
    }
}
