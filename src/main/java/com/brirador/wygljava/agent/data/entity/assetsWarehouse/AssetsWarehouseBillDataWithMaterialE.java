/*
 * One material line on a warehouse bill: the material's identity and class, unit and conversion
 * rate, amounts, price and total, plus a photo file ID and a string list that starts empty. Unlike
 * most entities here, it is not Serializable.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.util.ArrayList;
import java.util.List;

public class AssetsWarehouseBillDataWithMaterialE {
    public double Amount;
    public double AvailableAmount;
    public String Invoice;
    public String NCCode;
    public int AssetClass;
    public String Unit;
    public String UnitConvertRate;
    public double Price;
    public double TotalMoney;
    public List<String> lst = new ArrayList<>();
    public String PicFileID;
    public String FromDetailID;
    public String ID;
    public double InStockAmount;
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
