/*
 * Builds the single save request used to create, edit or submit a week plan. Every argument passes
 * through s(), so any field the caller leaves null is sent as an empty string rather than being
 * dropped.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 保存周计划 (新建、修改或提交, 由 OperationFlag 区分)
 */
public class BMatterUpdateAndCreateWeekPlan extends BBase {

	/**
	 * Turns any value into text and maps null to an empty string. For example, s(null) gives "",
	 * s(5) gives "5", and s("x") gives "x". Without this, a null Integer would go out as "null".
	 */
	private static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/**
	 * All twelve keys are always put, even when empty, so the server receives a fixed set of
	 * fields. OperationFlag chooses between create, edit and submit.
	 */
	public HashMap<String, String> getCreateReqData(Integer ID, Integer planningID, Integer operationFlag, String topic, String percentRate,
			Integer status, String beginDate, String endDate, String realBeginDate, String realEndDate, Integer userID, String remark) {
		APICode = "10051503";
		HashMap<String, String> params = getReqData();
		params.put("ID", s(ID));
		params.put("PlanningID", s(planningID));
		params.put("OperationFlag", s(operationFlag));
		params.put("Topic", s(topic));
		params.put("PercentRate", s(percentRate));
		params.put("Status", s(status));
		params.put("BeginDate", s(beginDate));
		params.put("EndDate", s(endDate));
		params.put("RealBeginDate", s(realBeginDate));
		params.put("RealEndDate", s(realEndDate));
		params.put("UserID", s(userID));
		params.put("Remark", s(remark));
		return params;
	}
}
