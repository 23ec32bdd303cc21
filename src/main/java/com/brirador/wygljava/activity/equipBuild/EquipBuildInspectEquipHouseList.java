package com.brirador.wygljava.activity.equipBuild;

import com.brirador.wygljava.activity.equip.EquipInspectEquipHouseList;

/**
 * 楼宇巡检的 EquipInspectEquipHouseList: 同一批本地数据, 设备点开后进入楼宇巡检检查项
 */
public class EquipBuildInspectEquipHouseList extends EquipInspectEquipHouseList {

	@Override
	protected Class<?> itemListClass() {
		return EquipBuildInspectItemList.class;
	}
}
