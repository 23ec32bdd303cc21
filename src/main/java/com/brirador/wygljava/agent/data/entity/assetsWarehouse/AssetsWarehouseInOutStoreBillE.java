/*
 * One in or out stock bill row: number, check status, date, business type, total, store house and
 * creator.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

public class AssetsWarehouseInOutStoreBillE {
    public long ID;
    public String BillNo;
    public int CheckStatus;
    public String InOutStockDate;
    public String BusType;
    public double TotalBalance;
    public String HouseName;
    public String CreateUserName;
}
