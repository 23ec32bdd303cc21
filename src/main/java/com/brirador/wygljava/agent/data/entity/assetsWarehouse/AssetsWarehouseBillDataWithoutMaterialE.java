/*
 * The header of a warehouse in or out bill, without its material lines: date, store house,
 * business type, the receiving, buying and finance people, source bill, applicant and invoice. It
 * is not Serializable, and IsContainFixedAsset is held as text, not a number.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

public class AssetsWarehouseBillDataWithoutMaterialE {
    public String InOutStockDate;
    public int isGZRK;
    public String HouseTypeName;
    public String BusTypeName;
    public int HouseId;
    public String ReceptionTime;
    public String CompanyId;
    public int StoreHouseId;
    public String BusType;
    public String DeptReceiverAccount;
    public String DeptReceiveName;
    public String BuyerAccount;
    public String BuyerName;
    public String FinancialAccount;
    public String FinancialName;
    public int FromBuyBillId;
    public String ApplyDeptId;
    public int HouseType;
    public String FromBillNo;
    public String ApplyUserName;
    public String ApplyUserAccount;
    public String IsContainFixedAsset;
    public String Invoice;
    public int InvoiceType;
}
