package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

public class AssetsWarehouseInOutStoreBillE {
    public String BillNo;
    public String CheckStatus;
    public String InOutStockDate;
    public String BusType;
    public String TotalBalance;
    public String HouseName;
    public String CreateUserName;
}
