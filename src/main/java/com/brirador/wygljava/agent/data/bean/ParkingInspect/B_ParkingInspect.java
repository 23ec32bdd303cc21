/*
 * Reuses the empty-house inspection requests for parking inspection, overriding only the item-list
 * and save API codes.
 */
package com.brirador.wygljava.agent.data.bean.ParkingInspect;

import com.brirador.wygljava.agent.data.bean.emptyHouseInspect.B_EmptyHouseInspect;

/**
 * 停车场巡检的服务器请求: 项目的巡检项 (回来每条为 ParkingInspectItemE), 提交巡检结果; 同空置房检查
 */
public class B_ParkingInspect extends B_EmptyHouseInspect {

	@Override
	public String itemsCode() {
		return "772201";
	}

	@Override
	protected String saveCode() {
		return "772202";
	}
}
