/*
 * Query conditions: a user id and a start date held as text.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 取保养计划 ID 列表的条件: 负责人和开始日期
 */
public class MaintainPlanE_GetIDList {
	public long ChargeUserID;
	public String BeginDate;
}
