/*
 * Lists the day's check items whose RecheckStatus equals the ReCheckStatus extra and opens
 * EquipInspectEquipReCheck for one, reusing the list screen with its own title.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;

import java.util.List;

/**
 * 待复检设备: 当天需要复检 (RecheckStatus 为 extra ReCheckStatus) 的检查项; 点击进入复检
 */
public class EquipInspectEquipListRecheck extends EquipInspectEquipList {

	@Override
	protected String titleText() {
		return "待复查";
	}

	@Override
	protected List<?> load() {
		GetListByQueryE q = taskQuery();
		// The extra is read as a short defaulting to 1, so a missing or differently typed extra
		// filters on 1; b. is rewritten to c. as in the bug list.
		q.Condition = q.Condition.replace("b.", "c.") + " and a.RecheckStatus=" + getIntent().getShortExtra("ReCheckStatus", (short) 1);
		return bllOff.ReCheck_GetByQuery(q);
	}

	@Override
	protected Intent open(Object row) {
		return itemIntent(EquipInspectEquipReCheck.class, (CheckItemInspectE) row);
	}
}
