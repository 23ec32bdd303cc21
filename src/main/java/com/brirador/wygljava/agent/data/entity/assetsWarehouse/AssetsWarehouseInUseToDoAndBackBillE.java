/*
 * Holds one row of a to-do or returned requisition bill list as public fields: the bill number,
 * process incident, check status, dates, applicant, house and warehouse names, and an approval
 * role. It has no defaults, so Strings start null and numbers start at 0.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

/**
 * Assets 资产
 * Warehouse 仓库
 * InUse 在使用
 * To Do 待办
 * Back 退回
 * Bill 单
 */
public class AssetsWarehouseInUseToDoAndBackBillE {

    public long ID;
    public String BillNo;
    public String BPMIncident;
    public int CheckStatus;
    public String InOutStockDate;
    public String RepairNo;
    public String ApplyUserName;
    public String HouseName;
    public String StoreHouseName;
    public String BackAssetsName;
    public String DetailMaterialNames;
    public String SubmitDate;
    /**
     * An int with no default, so it reads 0 until assigned.
     */
    public int ApprovalRole;
    /**
     * Lists all thirteen fields in declaration order. Unset Strings print as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "AssetsWarehouseInUseToDoAndBackBillE{" +
                "ID=" + ID +
                ", BillNo='" + BillNo + '\'' +
                ", BPMIncident='" + BPMIncident + '\'' +
                ", CheckStatus=" + CheckStatus +
                ", InOutStockDate='" + InOutStockDate + '\'' +
                ", RepairNo='" + RepairNo + '\'' +
                ", ApplyUserName='" + ApplyUserName + '\'' +
                ", HouseName='" + HouseName + '\'' +
                ", StoreHouseName='" + StoreHouseName + '\'' +
                ", BackAssetsName='" + BackAssetsName + '\'' +
                ", DetailMaterialNames='" + DetailMaterialNames + '\'' +
                ", SubmitDate='" + SubmitDate + '\'' +
                ", ApprovalRole=" + ApprovalRole +
                '}';
    }
}
