package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * 描述：盘点编辑从表
 */
public class AssetsWarehousePlanDetailwithMaterial implements Serializable {
    /**
     * Holds 0 until the detail has been saved once, so 0 can mark a new row.
     */
    public long ID; //明细id，第一次进的时候无数据为0
    public long PlanDetailID; //主表id
    public long FileID;
    public String InventoryState; //盘点状态
    public float AccountPrice; //账面单价
    public String AssetCode; //资产码
    public String BatchNo; //批次
    public String Spec; //规格
    public String MaterialCode; //材料编码
    public String MaterialName; //材料名称
    public long MaterialID; //材料id
    public String Model; //型号
    public float Balance; //账面余额
    public float AvailableBalance; //可用余额
    public String MinUnitName; //最小单位
    public float AvailableAmount; //可用数量
    public int AdjustAmount; //调拨数量
    public float ActualAmount; //实盘数量
    public String UnitName; //单位
    public float Amount; //账面数量
    public String DiffReason; //差异原因
    public float UseAmount; //领用数量
    public String Brand; //品牌
    public String OBApplyUserName; //OB申请人
    public long ODID; //实际成本科目明细id
    public String ODUsePlace; //实际使用地点
    public String InventoryDate = ""; //盘点日期
    public float AccountAmount; //账面金额
    public float InventorySurplusUnitPrice; //盘盈数量单价
    public int CostCheckItemID; //科目id
    public String CostCheckItemName; //科目
    public String Remark = ""; //备注
    /**
     * Spelled as it stands; rename it only together with whatever reads it.
     */
    public int FromDetialIhD; //關聯主表id
    public String Unit; //单位
    public float Price; //合同含税单价
    public int MaterialType; //物料类型
    /**
     * Only 0 and 1 are meant; any other value matches neither state.
     */
    public int IsShowPlace; //是否展示盘点地点，默认不展示  ： 0否 、 1展示
    public String MaterialClassName; //物料种类
    public boolean isSelect = false; //是否选择
    public boolean isQrScan = false; //是否扫码
    public String UpdateUserName = ""; //陪盘人名字

}
