package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

/**
 * 描述：盘点对应所有材料修改内容
 */
public class AssetsWarehouseSaveMaterialE {

    /**
     * Holds only the fields an inventory edit changes, keyed by the detail ID.
     */
    public long ID; //从表id
    public long FileID;

    public float AccountPrice; //账面单价
    public float InventorySurplusUnitPrice; //盘盈数量/ 单价
    public float ActualAmount; //实盘数量/实际使用数量
    public float AccountAmount; //账面数量
    /**
     * Boxed, so a missing cost item stays null rather than becoming 0.
     */
    public Long ODID; //实际成本科目明细id
    public String ODUsePlace; //实际使用地点
    public String DiffReason; //差异原因
    public String Remark; //备注

}
