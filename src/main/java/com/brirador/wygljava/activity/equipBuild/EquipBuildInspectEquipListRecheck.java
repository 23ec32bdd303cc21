/*
 * Reuses the equipment recheck list for building inspection. Item lists open
 * EquipBuildInspectItemList, and a tapped row opens EquipBuildInspectEquipReCheck through
 * itemIntent with the row as a CheckItemInspectE. Every database opened by name is resolved
 * through B_InspectTask_Sql.dbName to the building inspection's file.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;

import com.brirador.wygljava.activity.equip.EquipInspectEquipListRecheck;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;

import java.io.File;

/**
 * 楼宇巡检的 EquipInspectEquipListRecheck: 楼宇巡检自己的本地数据, 设备点开后进入楼宇巡检检查项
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

	/** 楼宇巡检的本地库 (build_task.db) */
	@Override
	public File getDatabasePath(String name) {
		return super.getDatabasePath(B_InspectTask_Sql.dbName(name));
	}
}
