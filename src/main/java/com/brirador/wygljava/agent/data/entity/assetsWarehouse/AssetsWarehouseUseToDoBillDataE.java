package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

/**
 * Assets 资产
 * Warehouse 仓库
 * Use 使用
 * To Do 待办
 * Bill 单
 */
public class AssetsWarehouseUseToDoBillDataE implements Serializable {

    /**
     * Both start as empty strings, not null, so they can be sent or concatenated without null
     * checks.
     */
    public String DetailJson = "";
    public String BillJson = "";

    @Override
    public String toString() {
        return "AssetsWarehouseUseToDoBillDataE{" +
                "DetailJson='" + DetailJson + '\'' +
                ", BillJson='" + BillJson + '\'' +
                '}';
    }
}
