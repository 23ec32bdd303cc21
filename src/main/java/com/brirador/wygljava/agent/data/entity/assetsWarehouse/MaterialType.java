/*
 * Lists four material types, each with a Chinese name and a code from "1" to "4".
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

/**
 * 描述：物料类型
 */
public enum MaterialType {

    FIXED_ASSETS ("固定资产","3") /*固定资产*/,
    LOW_VALUE_CONSUMABLES ("低值易耗品","2") /*低值易耗品*/,
    MATERIAL ("物料","1") /*物料*/,
    COST_ASSET ("成本类资产","4") /*成本类资产*/;


    public String code;
    public String name;

    /**
     * Takes name first, then code.
     */
    MaterialType(String name, String code) {
        this.code = code;
        this.name = name;
    }
}
