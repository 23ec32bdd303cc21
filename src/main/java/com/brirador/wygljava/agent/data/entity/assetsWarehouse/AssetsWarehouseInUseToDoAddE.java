/*
 * Holds the header of an asset-warehouse requisition bill as public fields, with applicant,
 * company, department, house, warehouse and stock-manager details, totals and a file reference.
 * Strings stay null until assigned. Numeric fields start at 0, except FileID, which starts at -1,
 * and TotalBalance, which starts as null.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * Assets 资产
 * Warehouse 仓库
 * InUse 在使用
 * 主单
 */
public class AssetsWarehouseInUseToDoAddE implements Serializable {

    public long ID = 0;
    public String Title;
    public String BillNo; //单号
    public String BusType; //单据类别id
    public String BusTypeName; //单据类型名称
    //申请人信息
    public String CompanyName; //所属公司名称
    public String StoreHouseName; //所属仓库名称
    /**
     * A primitive float, so it reads 0.0 when never set, unlike the boxed TotalBalance below.
     */
    public float TotalMoney;//实领金额合计

    /**
     * Boxed Float, so it stays null until assigned and must be checked before unboxing.
     */
    public Float TotalBalance;
    public String HouseId; //房屋id
    public String HouseName; //房屋名称
    public String HouseType; //房屋类型
    public String HouseTypeName; //房屋类型名称
    public String RepairNo; //维修单号
    /**
     * StoreHouseId is an int here, while CompanyId and HouseId are Strings, so callers must
     * convert between the two forms.
     */
    public int StoreHouseId;
    public int StoreHouseTypeId;
    public String StockManager;
    public String StockManagerUserID;
    public String StockManagerContact;
    public String InOutStockDate; //领用时间
    public String CompanyId; //所属公司id
    public String ApplyUserAccount; //申请人帐号
    public String ApplyUserName;
    public String ApplyDeptName; //申请部门
    public String DeptName; //部门
    public String ApplyDeptId; //申请部门id
    public String CompanyLeader;
    public String CompanyLeaderAccount;
    public int CheckStatus = 0;
    /**
     * Boxed Long starting at -1, not null. The file reference itself is numeric, while
     * DeleteFileID below is a String.
     */
    public Long FileID = -1L;
    public String SubmitDate;
    public long ApplyUserID;
    public String DeleteFileID;

    /**
     * Every field is concatenated in declaration order. A String that was never set prints inside
     * quotes, e.g. Title='null', while TotalBalance prints as TotalBalance=null.
     */
    @Override
    public String toString() {
        return "AssetsWarehouseInUseToDoAddE{" +
                "ID=" + ID +
                ", Title='" + Title + '\'' +
                ", BillNo='" + BillNo + '\'' +
                ", BusType='" + BusType + '\'' +
                ", BusTypeName='" + BusTypeName + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", StoreHouseName='" + StoreHouseName + '\'' +
                ", TotalMoney=" + TotalMoney +
                ", TotalBalance=" + TotalBalance +
                ", HouseId='" + HouseId + '\'' +
                ", HouseName='" + HouseName + '\'' +
                ", HouseType='" + HouseType + '\'' +
                ", HouseTypeName='" + HouseTypeName + '\'' +
                ", RepairNo='" + RepairNo + '\'' +
                ", StoreHouseId=" + StoreHouseId +
                ", StoreHouseTypeId=" + StoreHouseTypeId +
                ", StockManager='" + StockManager + '\'' +
                ", StockManagerUserID='" + StockManagerUserID + '\'' +
                ", StockManagerContact='" + StockManagerContact + '\'' +
                ", InOutStockDate='" + InOutStockDate + '\'' +
                ", CompanyId='" + CompanyId + '\'' +
                ", ApplyUserAccount='" + ApplyUserAccount + '\'' +
                ", ApplyUserName='" + ApplyUserName + '\'' +
                ", ApplyDeptName='" + ApplyDeptName + '\'' +
                ", DeptName='" + DeptName + '\'' +
                ", ApplyDeptId='" + ApplyDeptId + '\'' +
                ", CompanyLeader='" + CompanyLeader + '\'' +
                ", CompanyLeaderAccount='" + CompanyLeaderAccount + '\'' +
                ", CheckStatus=" + CheckStatus +
                ", FileID=" + FileID +
                ", SubmitDate='" + SubmitDate + '\'' +
                ", ApplyUserID=" + ApplyUserID +
                ", DeleteFileID='" + DeleteFileID + '\'' +
                '}';
    }
}
