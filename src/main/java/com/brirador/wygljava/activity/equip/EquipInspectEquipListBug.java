/*
 * Lists the day's check items with ItemResult 2 and opens EquipInspectEquipRepair for one. load
 * rewrites every b. in the shared task condition to c. so the condition refers to alias c in the
 * Bug_GetByQuery query.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;

import java.util.List;

/**
 * 异常设备: 当天巡检结果为异常的检查项; 点击进入报修
 */
public class EquipInspectEquipListBug extends EquipInspectEquipList {

	@Override
	protected String titleText() {
		return "异常设备";
	}

	@Override
	protected List<?> load() {
		GetListByQueryE q = taskQuery();
		q.Condition = q.Condition.replace("b.", "c.") + " and a.ItemResult=2";
		return bllOff.Bug_GetByQuery(q);
	}

	@Override
	protected Intent open(Object row) {
		return itemIntent(EquipInspectEquipRepair.class, (CheckItemInspectE) row);
	}
}
