package com.brirador.wygljava.activity.equipBuild;

import com.brirador.wygljava.activity.equip.EquipInspectEquipList;

/**
 * 楼宇巡检的 EquipInspectEquipList: 同一批本地数据, 设备点开后进入楼宇巡检检查项
 */
public class EquipBuildInspectEquipList extends EquipInspectEquipList {

	@Override
	protected Class<?> itemListClass() {
		return EquipBuildInspectItemList.class;
	}
}
