/*
 * Extends the equipment maintenance plan with building and display fields, all public and set
 * directly.
 */
package com.brirador.wygljava.agent.data.entity.equipBuild;

import java.util.List;

/**
 * 楼宇保养计划: 设备保养计划加上楼宇编号、名称、状态和计划显示字段
 */
public class MaintainPlanE extends com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE {
	public String BuildCode;
	public String BuildName;
	/**
	 * An int here, while the building inspection plan uses a short.
	 */
	public int BuildStatus;
	public String PlanDate;
	public String PlanStatusName;
	public int PlanStatus;
	public String OpUserName;
	public String CycleTypeName;
	public String FaultDate;
	public String FaultUserName;
	public String FaultContent;
	public String MaintainCompanyName;
}
