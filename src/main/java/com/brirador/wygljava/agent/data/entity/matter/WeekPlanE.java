/*
 * One weekly plan row with planned and actual dates as text.
 */
package com.brirador.wygljava.agent.data.entity.matter;

import java.io.Serializable;

/**
 * 周计划一条: 计划内容、状态、完成率和起止日期
 */
public class WeekPlanE implements Serializable {
	public int ID;
	public long PlanningID;
	public int UserID;
	public int CreateUserID;
	public String Topic;
	public int Status;
	public String StatusName;
	/**
	 * Completion rate is a String, so parse it before any arithmetic.
	 */
	public String PercentRate;
	public String BeginDate;
	public String EndDate;
	public String RealBeginDate;
	public String RealEndDate;
	public String Remark;
}
