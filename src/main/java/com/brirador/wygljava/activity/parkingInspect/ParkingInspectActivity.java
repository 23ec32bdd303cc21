/*
 * Reuses the empty-house inspection screen by overriding its hooks: the title, a B_ParkingInspect
 * bean for the requests, ParkingInspectItemE as the item type, the per-item intent and the
 * attachment kind. All list, result and upload handling is inherited.
 */
package com.brirador.wygljava.activity.parkingInspect;

import android.content.Intent;

import com.brirador.wygljava.activity.emptyHouseInspect.EmptyHouseInspectActivity;
import com.brirador.wygljava.agent.data.bean.ParkingInspect.B_ParkingInspect;
import com.brirador.wygljava.agent.data.bean.emptyHouseInspect.B_EmptyHouseInspect;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectItemE;

import java.io.Serializable;

/**
 * 停车场巡检: 当前项目的巡检项, 每项点 "正常" 或 "异常" 进入 ParkingInspectAbnormal (可保存) 填写问题描述和附件;
 * "提交" 上传已巡检的项及其附件; 同空置房检查
 */
public class ParkingInspectActivity extends EmptyHouseInspectActivity {

	@Override
	protected String title() {
		return "停车场巡检";
	}

	@Override
	protected B_EmptyHouseInspect bean() {
		return new B_ParkingInspect();
	}

	@Override
	protected Class<? extends Serializable> itemClass() {
		return ParkingInspectItemE.class;
	}

	@Override
	protected Intent itemIntent(Serializable item, int itemResult) {
		// Passes the tapped item and the chosen result code, with IsCanSave set to true, to
		// ParkingInspectAbnormal.
		return new Intent(this, ParkingInspectAbnormal.class).putExtra("Item", item).putExtra("ItemResult", itemResult)
				.putExtra("IsCanSave", true);
	}

	/** 同 ParkingInspectAbnormal 存附件所用的 */
	@Override
	protected int fileKind() {
		return 40;
	}
}
