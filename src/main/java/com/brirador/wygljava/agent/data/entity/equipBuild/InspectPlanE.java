/*
 * Inherits all equipment plan fields; BuildStatus here is a short, unlike the int in
 * MaintainPlanE.
 */
package com.brirador.wygljava.agent.data.entity.equipBuild;

/**
 * 楼宇巡检计划: 设备巡检计划加上楼宇编号、名称和状态
 */
public class InspectPlanE extends com.brirador.wygljava.agent.data.entity.equip.InspectPlanE {
	public String BuildCode;
	public String BuildName;
	public short BuildStatus;
}
