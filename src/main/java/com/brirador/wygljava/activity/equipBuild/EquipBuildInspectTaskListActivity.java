/*
 * Runs the equipment inspection task list against the building inspection's own database and swaps
 * the equipment list screen it opens next.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;
import android.os.Bundle;

import com.brirador.wygljava.activity.equip.EquipInspectEquipList;
import com.brirador.wygljava.activity.equip.EquipInspectTaskListActivity;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_InspectTask_Sql;

import java.io.File;

/**
 * 楼宇巡检任务列表: 设备巡检任务列表 (extra_inspect_status 0 未完成, 1 进行中, 2 已完成; extra_task_date)
 * 读楼宇巡检自己的本地库, 任务点开后进入楼宇巡检的设备列表
 */
public class EquipBuildInspectTaskListActivity extends EquipInspectTaskListActivity {

	/** 楼宇巡检的本地库 (build_task.db) */
	@Override
	public File getDatabasePath(String name) {
		return super.getDatabasePath(B_InspectTask_Sql.dbName(name));
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// Any start of EquipInspectEquipList, whether from this class or its parent, is redirected
		// to EquipBuildInspectEquipList with the same extras and request code. Intents without an
		// explicit component, or naming another class, pass through unchanged.
		if (intent.getComponent() != null && EquipInspectEquipList.class.getName().equals(intent.getComponent().getClassName())) {
			intent.setClass(this, EquipBuildInspectEquipList.class);
		}
		super.startActivityForResult(intent, requestCode, options);
	}
}
