package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

public class AssetsWarehouseBillDataWithMaterialE {
    public double Amount;
    public String AvailableAmount;
    public String Invoice;
    public String NCCode;
    public int AssetClass;
    public String Unit;
    public String UnitConvertRate;
    public double Price;
    public String TotalMoney;
    public List lst;
    public String PicFileID;
    public String FromDetailID;
    public String ID;
    public String InStockAmount;
    public String Remark;
    public String MaterialID;
    public String MaterialCode;
    public String MaterialName;
    public String Brand;
    public String Spec;
    public String Model;
    public String AssetClassName;
    public String AssetCode;
}
