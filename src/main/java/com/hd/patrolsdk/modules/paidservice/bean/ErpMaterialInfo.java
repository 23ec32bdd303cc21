/*
 * A plain holder for one stock-out bill, with only getters and setters. Each field stays null or 0
 * until set.
 */
package com.hd.patrolsdk.modules.paidservice.bean;

/**
 * 描述: ERP 材料出库单
 */
public class ErpMaterialInfo {
    private String id; // 单据id
    private String subConfigId; // 材料编码
    private String billNo; // 单号
    private String applyUserName; // 领用人
    /**
     * A raw long with no conversion here; callers format it themselves.
     */
    private long submitDate; // 下单时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubConfigId() {
        return subConfigId;
    }

    public void setSubConfigId(String subConfigId) {
        this.subConfigId = subConfigId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public long getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(long submitDate) {
        this.submitDate = submitDate;
    }
}
