package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;

import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.activity.equip.EquipInspectEquipListBug;

/**
 * 楼宇巡检的 EquipInspectEquipListBug: 同一批本地数据, 设备点开后进入楼宇巡检检查项
 */
public class EquipBuildInspectEquipListBug extends EquipInspectEquipListBug {

	@Override
	protected Class<?> itemListClass() {
		return EquipBuildInspectItemList.class;
	}

	@Override
	protected Intent open(Object row) {
		return itemIntent(EquipBuildInspectEquipRepair.class, (CheckItemInspectE) row);
	}
}
