/*
 * Holds one material line on a use or return bill as public fields: ids, material codes and
 * specification, quantities, prices, balances, warranty and production details, supplier and
 * batch, and a list of strings. Most numeric fields start at 0. The exceptions are FileID at -1,
 * Price at 1 and AvailableAmount at -99. lst starts as an empty list.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Assets 资产
 * Warehouse 仓库
 * Material 材料
 * 材料主数据 资产基础模型 主表
 */
public class AssetsWarehouseUseAndReturnWithMaterialE implements Serializable {

    public long ID; //资产台帐id
    /**
     * Boxed Long with no initializer, so it is null until assigned.
     */
    public Long FromDetailID; //关联主表id
    /**
     * Starts at -1L rather than null.
     */
    public Long FileID = -1L; //照片表单id
    public String MaterialID; //物料id
    public String MaterialCode; //物料码
    public String MaterialName; //物料名称
    public String Spec; //规格
    public String Model; //型号
    public String MinUnitName;//最小单元名称
    /**
     * Explicitly 0, the same value an unset int would have.
     */
    public int AssetClass = 0; //物料属性id
    public String AssetClassName; //物料属性名称
    public String Brand; //品牌
    public float MinUnitAmount = 0; //最小单元数量
    public String RepairNo; //维修单号
    public String BillNo; //单号
    public String UsePlace = ""; //使用地点
    public String Remark; //备注
    public float StockLeftAmount; //红冲数量
    /**
     * The long literal 1L widens to float, so Price starts at 1.0, not 0.
     */
    public float Price = 1L; //领用价
    /**
     * Starts at -99, so toString shows AvailableAmount=-99.0 until the field is assigned.
     */
    public float AvailableAmount = -99; //可用数量
    public float Amount; //数量
    public float StockAmount; //库存数量
    public float BuyUnInStockAmount; //未入库数量
    public float InStockAmount; //入库数量
    public float Balance; //账面金额
    public float StockPrice; //成本价
    public float TotalMoney; //原成本金额
    public float AvailableBalance; //可供金额
    public int CostCheckItemID; // 成本检查项目ID
    public String WarrantyPeriod; //质保期
    public String Warranty; //是否在质保期
    public String ProductionDate; //生产日期
    public String CostCheckItemName; //成本检查项目名称
    public String AssetCode;
    public String NCCode;
    public String UnitConvertRate;
    public String PicFileID;
    public String SupplierContact;
    public String Supplier;
    public String BatchNo;
    public String Unit; //单位
    /**
     * Created with each instance, so it starts as an empty list rather than null.
     */
    public List<String> lst = new ArrayList<String>();

    /**
     * Prints all fields in declaration order. lst prints through List.toString, e.g. lst=[] when
     * empty or lst=[a, b] with two entries.
     */
    @Override
    public String toString() {
        return "AssetsWarehouseUseAndReturnWithMaterialE{" +
                "ID=" + ID +
                ", FromDetailID=" + FromDetailID +
                ", FileID=" + FileID +
                ", MaterialID='" + MaterialID + '\'' +
                ", MaterialCode='" + MaterialCode + '\'' +
                ", MaterialName='" + MaterialName + '\'' +
                ", Spec='" + Spec + '\'' +
                ", Model='" + Model + '\'' +
                ", MinUnitName='" + MinUnitName + '\'' +
                ", AssetClass=" + AssetClass +
                ", AssetClassName='" + AssetClassName + '\'' +
                ", Brand='" + Brand + '\'' +
                ", MinUnitAmount=" + MinUnitAmount +
                ", RepairNo='" + RepairNo + '\'' +
                ", BillNo='" + BillNo + '\'' +
                ", UsePlace='" + UsePlace + '\'' +
                ", Remark='" + Remark + '\'' +
                ", StockLeftAmount=" + StockLeftAmount +
                ", Price=" + Price +
                ", AvailableAmount=" + AvailableAmount +
                ", Amount=" + Amount +
                ", StockAmount=" + StockAmount +
                ", BuyUnInStockAmount=" + BuyUnInStockAmount +
                ", InStockAmount=" + InStockAmount +
                ", Balance=" + Balance +
                ", StockPrice=" + StockPrice +
                ", TotalMoney=" + TotalMoney +
                ", AvailableBalance=" + AvailableBalance +
                ", CostCheckItemID=" + CostCheckItemID +
                ", WarrantyPeriod='" + WarrantyPeriod + '\'' +
                ", Warranty='" + Warranty + '\'' +
                ", ProductionDate='" + ProductionDate + '\'' +
                ", CostCheckItemName='" + CostCheckItemName + '\'' +
                ", AssetCode='" + AssetCode + '\'' +
                ", NCCode='" + NCCode + '\'' +
                ", UnitConvertRate='" + UnitConvertRate + '\'' +
                ", PicFileID='" + PicFileID + '\'' +
                ", SupplierContact='" + SupplierContact + '\'' +
                ", Supplier='" + Supplier + '\'' +
                ", BatchNo='" + BatchNo + '\'' +
                ", Unit='" + Unit + '\'' +
                ", lst=" + lst +
                '}';
    }
}
