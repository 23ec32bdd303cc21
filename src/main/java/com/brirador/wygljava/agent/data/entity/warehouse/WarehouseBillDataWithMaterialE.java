package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

/**
 * 材料单数据
 *
 */
public class WarehouseBillDataWithMaterialE implements Serializable {
    /**
     * All numeric fields default to 0 and strings to null; the quantities are float, so totals
     * built from them are not exact decimals.
     */
    public int ID;   // ID（唯一标识）Key
    public int CostCheckItemID;//费项Key
    public String CostCheckItemName;//费项名称
    public int MaterialID;//物料Key
    public String MaterialCode;//物料编码
    public String MaterialName;//物料名称
    public String MaterialSpec;//物料型号/规格
    public String Unit;//计量单位
    public int FromDetialIhD;
    public long FromDetialID;
    public float Balance;   // 物品结余数量
    public float AvailableBalance;  //可用结余数量
    public float Amount;    // 申领数量
    public float Price;     // 单价
    public float AvailableAmount; // 可用申领数量
    public float GetAmount; // 实发数量
    public int ApplyBillDetailID;//申请单明细Key
    public String BatchNo; // 批号

    /**
     * Defaults to false.
     */
    public boolean isChange;//是否参与过 +/-

}
