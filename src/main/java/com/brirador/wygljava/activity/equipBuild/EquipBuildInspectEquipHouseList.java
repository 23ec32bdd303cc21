/*
 * Reuses the equipment house list for building inspection. Opened items go to
 * EquipBuildInspectItemList, and every database this activity opens by name is resolved through
 * B_InspectTask_Sql.dbName to the building inspection's own file.
 */
package com.brirador.wygljava.activity.equipBuild;

import com.brirador.wygljava.activity.equip.EquipInspectEquipHouseList;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask_Sql;

import java.io.File;

/**
 * 楼宇巡检的 EquipInspectEquipHouseList: 楼宇巡检自己的本地数据, 设备点开后进入楼宇巡检检查项
 */
public class EquipBuildInspectEquipHouseList extends EquipInspectEquipHouseList {

	@Override
	protected Class<?> itemListClass() {
		return EquipBuildInspectItemList.class;
	}

	/** 楼宇巡检的本地库 (build_task.db) */
	@Override
	public File getDatabasePath(String name) {
		return super.getDatabasePath(B_InspectTask_Sql.dbName(name));
	}
}
