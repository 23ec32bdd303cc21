/*
 * Runs the equipment maintenance plan list with its own local database, equip_build_maintain.db,
 * and the building's online bean by overriding newSql and newOnline. It also changes the title and
 * hides the history entry.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.os.Bundle;
import android.view.View;

import com.brirador.wygljava.R;

import com.brirador.wygljava.activity.equip.EquipMaintainPlanList;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.bean.equipBuild.B_MaintainPlan;

/**
 * 建筑维保: 同设备维保, 计划存在自己的库, 服务器接口为楼宇的
 */
public class EquipBuildMaintainPlanList extends EquipMaintainPlanList {

	static final String DB_NAME = "equip_build_maintain.db";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is replaced here only when the intent has no setCenterTitle extra.
		if (!getIntent().hasExtra("setCenterTitle"))
			mTitleBar.setCenterTitle("建筑维保");
		// 维保记录查询只查设备维保
		mTitleBar.findViewById(R.id.tv_title_page_history).setVisibility(View.GONE);
	}

	@Override
	protected B_MaintainPlan_Sql newSql() {
		// Version 1, the same form EquipMaintainPlanDetail uses when it is given EXTRA_DB_NAME.
		return new B_MaintainPlan_Sql(this, DB_NAME, null, 1);
	}

	@Override
	protected com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan newOnline() {
		return new B_MaintainPlan();
	}
}
