package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

public class AssetsWarehouseBillDataWithoutMaterialE {
}
