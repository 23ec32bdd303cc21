/*
 * Builds the parameter map for deleting one week-plan entry, identified by both its ID and its
 * PlanningID.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 删除周计划
 */
public class BMatterDeleteWeekPlan extends BBase {

	/**
	 * planningID is a boxed Long, so String.valueOf(Object) turns a null argument into the text
	 * "null".
	 */
	public HashMap<String, String> getReqData(int ID, Long planningID) {
		APICode = "10051504";
		HashMap<String, String> params = getReqData();
		params.put("ID", String.valueOf(ID));
		params.put("PlanningID", String.valueOf(planningID));
		return params;
	}
}
