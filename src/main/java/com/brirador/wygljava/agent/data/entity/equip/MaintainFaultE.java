/*
 * Carries one fault repair record; dates and names are kept as display Strings, not parsed values.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * 设备的一次故障维修记录
 */
public class MaintainFaultE implements Serializable {
	public String PlanDate;
	public String PlanStatusName;
	public String OpUserName;
	public String CycleTypeName;
	/**
	 * Numeric plan status; Status below is a String, not this code.
	 */
	public int PlanStatus;
	public String BeginDate;
	public String StatusName;
	public String ChargeUserName;
	public String CycClassName;
	public String Status;
	public String FaultDate;
	public String FaultUserName;
	public String FaultContent;
	public String CompletedDate;
	public String MaintainCompanyName;
}
