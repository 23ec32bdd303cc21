/*
 * Reuses the equipment fault list for building inspection. Item lists open
 * EquipBuildInspectItemList, and a tapped row opens EquipBuildInspectEquipRepair through
 * itemIntent with that row as a CheckItemInspectE. Databases opened by name resolve through
 * B_InspectTask_Sql.dbName to the building inspection's own file.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;

import com.brirador.wygljava.activity.equip.EquipInspectEquipListBug;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;

import java.io.File;

/**
 * 楼宇巡检的 EquipInspectEquipListBug: 楼宇巡检自己的本地数据, 设备点开后进入楼宇巡检检查项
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

	/** 楼宇巡检的本地库 (build_task.db) */
	@Override
	public File getDatabasePath(String name) {
		return super.getDatabasePath(B_InspectTask_Sql.dbName(name));
	}
}
