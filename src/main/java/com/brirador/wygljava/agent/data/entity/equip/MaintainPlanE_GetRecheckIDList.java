/*
 * Query conditions: the checking user's id and a time held as text.
 */
package com.brirador.wygljava.agent.data.entity.equip;

/**
 * 取待抽查保养计划 ID 列表的条件: 抽查人和时间
 */
public class MaintainPlanE_GetRecheckIDList {
	public long ReCheckUserID;
	public String ReCheckTime;
}
