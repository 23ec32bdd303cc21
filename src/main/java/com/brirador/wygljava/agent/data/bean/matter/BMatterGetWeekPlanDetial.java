/*
 * Requests the detail of one week-plan entry by ID and PlanningID. The public fields mirror the
 * returned entry: topic, planned and real dates, Status, PercentRate and Remark.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 周计划详情
 */
public class BMatterGetWeekPlanDetial extends BBase {
	public int ID;
	public int PlanningID;
	public int UserID;
	public String Topic;
	public String CreateUserName;
	public String BeginDate;
	public String EndDate;
	public String RealBeginDate;
	public String RealEndDate;
	public int Status;
	public String PercentRate;
	public String Remark;

	/**
	 * planningID is a primitive long here, so it cannot be null and is always sent as digits.
	 */
	public HashMap<String, String> getReqData(int ID, long planningID) {
		APICode = "10051502";
		HashMap<String, String> params = getReqData();
		params.put("ID", String.valueOf(ID));
		params.put("PlanningID", String.valueOf(planningID));
		return params;
	}
}
