package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;

import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.activity.equip.EquipInspectEquipListRecheck;

/**
 * 楼宇巡检的 EquipInspectEquipListRecheck: 同一批本地数据, 设备点开后进入楼宇巡检检查项
 */
public class EquipBuildInspectEquipListRecheck extends EquipInspectEquipListRecheck {

	@Override
	protected Class<?> itemListClass() {
		return EquipBuildInspectItemList.class;
	}

	@Override
	protected Intent open(Object row) {
		return itemIntent(EquipBuildInspectEquipReCheck.class, (CheckItemInspectE) row);
	}
}
