/*
 * Requests one user's plan for a given year, month and week number. The response fills WeekPlan
 * and PrevWeekPlan.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.matter.WeekPlanE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 周计划与周总结: 请求某人某年某月第几周的计划; 回来的是所选周 (WeekPlan) 和上一周 (PrevWeekPlan) 的计划
 */
public class BMatterGetWeekPlan extends BBase {
	/**
	 * Both lists start empty rather than null, so they can be iterated before any response has
	 * filled them.
	 */
	public List<WeekPlanE> WeekPlan = new ArrayList<WeekPlanE>();
	public List<WeekPlanE> PrevWeekPlan = new ArrayList<WeekPlanE>();

	public HashMap<String, String> getReqData(int userID, int year, int month, int week) {
		APICode = "10051501";
		HashMap<String, String> params = getReqData();
		params.put("UserID", String.valueOf(userID));
		params.put("Year", String.valueOf(year));
		params.put("Month", String.valueOf(month));
		params.put("Week", String.valueOf(week));
		return params;
	}
}
