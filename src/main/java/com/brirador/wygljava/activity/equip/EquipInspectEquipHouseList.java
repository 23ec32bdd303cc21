/*
 * Narrows the inherited day's task query to plans whose ParentID is the EquipHouseID extra,
 * keeping the rest of the list screen; a missing extra gives ParentID=0.
 */
package com.brirador.wygljava.activity.equip;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.List;

/**
 * 房屋下的巡检设备: 当天任务里上级为扫到的房屋 (extra EquipHouseID) 的设备
 */
public class EquipInspectEquipHouseList extends EquipInspectEquipList {

	@Override
	protected List<?> load() {
		GetListByQueryE q = taskQuery();
		q.Condition += " and a.ParentID=" + getIntent().getLongExtra("EquipHouseID", 0);
		return bllOff.plan_GetByQuery(q, new ReturnCodeE());
	}
}
