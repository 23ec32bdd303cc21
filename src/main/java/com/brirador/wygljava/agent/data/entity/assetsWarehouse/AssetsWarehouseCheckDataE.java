/*
 * Holds one inventory-check plan row as public fields: plan and detail ids, the warehouse, check
 * type, dates, manager name and step id.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

public class AssetsWarehouseCheckDataE {

    public String PlanName; //盘点名称
    public long PlanDetailID;
    public long ErpProcessTaskID;
    public long StoreHouseID; //仓库id
    public String StoreHouseName; //仓库名称
    public String InventoryType; //盘点类型
    public String InventoryMold;
    public String SchemeStatus;
    public String PlanBeginDate;
    public String PlanEndDate;
    public String SHManageUserName;
    public String InventoryAssetType; //盘点资产类型
    public String LanLingBPMIncident; //蓝凌BPM
    public long StepID;

}
