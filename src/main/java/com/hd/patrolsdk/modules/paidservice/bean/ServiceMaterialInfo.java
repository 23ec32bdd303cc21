/*
 * A plain holder for one material row. MaterialApplyActivity parses these from JSON arrays with
 * Gson, keeps them in its adapter, and sends the whole list back in the save request. Gson maps
 * fields by name by default, so renaming a field changes the JSON key it reads and writes.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述: 工单的一条材料, as the ERP material detail returns it and as it is sent back with the order.
 */
public class ServiceMaterialInfo {
    private String billNo; // 出库单号
    private String materialCode; // 材料编码
    private String materialName; // 材料名称
    private String materialModel; // 规格型号
    /**
     * An int count, so fractional quantities cannot be stored.
     */
    private int unitAmount; // 数量
    private String unitName; // 单位
    /**
     * A double in yuan, unlike the cent strings on the order detail page, so no division by 100
     * applies to it.
     */
    private double stockPrice; // 单价, 元

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialModel() {
        return materialModel;
    }

    public void setMaterialModel(String materialModel) {
        this.materialModel = materialModel;
    }

    public int getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(int unitAmount) {
        this.unitAmount = unitAmount;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public double getStockPrice() {
        return stockPrice;
    }

    public void setStockPrice(double stockPrice) {
        this.stockPrice = stockPrice;
    }
}
