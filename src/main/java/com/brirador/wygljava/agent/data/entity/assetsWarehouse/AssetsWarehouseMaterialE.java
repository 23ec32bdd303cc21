/*
 * Holds one material or asset line with its codes, specification, quantities, prices, warehouse
 * and user names, plus a selection flag. Most String fields start as "", so toString prints ''
 * rather than 'null' for them. Quantity and money fields mix primitive float, boxed Float and a
 * String Price.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * Assets 资产
 * Warehouse 仓库
 * Material 材料
 * 材料主数据 资产基础模型 主表
 */
public class AssetsWarehouseMaterialE implements Serializable {


    /**
     * Starts at 1 rather than 0, so a new instance already carries an id of 1 until overwritten.
     */
    public long ID = 1; //资产台帐id
    /**
     * Boxed Long starting at 1L, not null.
     */
    public Long FromDetailID = 1L; //关联主表id
    /**
     * Starts at -1L. It is a different field from the String FILEID below, since Java names are
     * case sensitive.
     */
    public Long FileID = -1L; //照片表单id

    public String MaterialID; //物料id
    public String MaterialCode = ""; //物料码
    public String Spec = ""; //规格
    public String Model = ""; //型号
    public String MinUnitName;//最小单元名称
    public int AssetClass; //资产类型id
    public String AssetClassName; //资产类型名称
    /**
     * An int here, while the bill entities hold ApplyUserAccount as a String.
     */
    public int ApplyUserAccount;//申请人帐号
    /**
     * A boxed Float set to 0f, so it can still be assigned null later. BuyUnInStockAmount follows
     * the same rule.
     */
    public Float Amount = 0f; //数量
    public Float BuyUnInStockAmount = 0f; //未入库数量
    public String Brand = ""; //品牌
    public float MinUnitAmount = 0; //最小单元数量
    public String RepairNo; //维修单号
    public String BillNo; //单号
    public String UsePlace = ""; //使用地点
    public String Remark = ""; //备注
    public float StockLeftAmount;
    public String ResName;
    public String RKDetailId; //入库明细id
    public String MaterialName = ""; //物料名称
    public String AssetCode = ""; //资产码
    public String MaterialClassName = ""; //物料种类名称
    public String MaterialType = ""; // 物料类型
    public String TypeName = ""; // 库存仓库类型名称
    public String NCCode = ""; // NC码
    public String AssetStatusName = ""; // 资产状态名称
    public String StoreHouseName = ""; // 仓库名称
    public String DrawUserName = ""; // 领用用户名称
    public String OBApplyUserName = ""; // OB申请人名称
    public int MaterialClassId; // 物料种类id
    public String MaterialAttributeName = ""; // 物料属性名称
    public float  StockPrice; // 原单价
    public String Unit = ""; // 单位
    /**
     * Independent of FileID above: a String defaulting to "", not the Long defaulting to -1.
     */
    public String FILEID = "";
    public String StoreHouseTypeName;//仓库类型 公用、私人


    /**
     * Kept as a String ("0" by default), so arithmetic with Balance or StockPrice first needs
     * parsing, e.g. Float.parseFloat("12.5").
     */
    public String  Price = "0"; //合同含税单价
    public float AmountHigh;//数量高限
    /**
     * Nothing in this class computes it from Amount and Price. It stays 0 until assigned, e.g. a
     * caller setting Amount 2 and Price "12.5" must store 25 itself.
     */
    public float Balance = 0f; //金额 = 数量 * 合同含税单价
    //其他参数
    public boolean isSelect = false;
    public float BackAmount;//退货数量

    /**
     * Covers the fields declared above it in declaration order, including isSelect and BackAmount.
     */
    @Override
    public String toString() {
        return "AssetsWarehouseMaterialE{" +
                "ID=" + ID +
                ", FromDetailID=" + FromDetailID +
                ", FileID=" + FileID +
                ", AssetClass=" + AssetClass +
                ", MaterialID='" + MaterialID + '\'' +
                ", MaterialCode='" + MaterialCode + '\'' +
                ", Spec='" + Spec + '\'' +
                ", Model='" + Model + '\'' +
                ", MinUnitName='" + MinUnitName + '\'' +
                ", AssetClassName='" + AssetClassName + '\'' +
                ", ApplyUserAccount=" + ApplyUserAccount +
                ", Amount=" + Amount +
                ", BuyUnInStockAmount=" + BuyUnInStockAmount +
                ", Brand='" + Brand + '\'' +
                ", MinUnitAmount=" + MinUnitAmount +
                ", RepairNo='" + RepairNo + '\'' +
                ", BillNo='" + BillNo + '\'' +
                ", UsePlace='" + UsePlace + '\'' +
                ", Remark='" + Remark + '\'' +
                ", StockLeftAmount=" + StockLeftAmount +
                ", ResName='" + ResName + '\'' +
                ", RKDetailId='" + RKDetailId + '\'' +
                ", MaterialName='" + MaterialName + '\'' +
                ", AssetCode='" + AssetCode + '\'' +
                ", MaterialClassName='" + MaterialClassName + '\'' +
                ", MaterialType='" + MaterialType + '\'' +
                ", TypeName='" + TypeName + '\'' +
                ", NCCode='" + NCCode + '\'' +
                ", AssetStatusName='" + AssetStatusName + '\'' +
                ", StoreHouseName='" + StoreHouseName + '\'' +
                ", DrawUserName='" + DrawUserName + '\'' +
                ", OBApplyUserName='" + OBApplyUserName + '\'' +
                ", MaterialClassId=" + MaterialClassId +
                ", MaterialAttributeName='" + MaterialAttributeName + '\'' +
                ", StockPrice=" + StockPrice +
                ", Unit='" + Unit + '\'' +
                ", FILEID='" + FILEID + '\'' +
                ", StoreHouseTypeName='" + StoreHouseTypeName + '\'' +
                ", Price='" + Price + '\'' +
                ", AmountHigh=" + AmountHigh +
                ", Balance=" + Balance +
                ", isSelect=" + isSelect +
                ", BackAmount=" + BackAmount +
                '}';
    }
    /**
     * Declared after toString and not part of its output.
     */
    public String ApplyDate;
}
