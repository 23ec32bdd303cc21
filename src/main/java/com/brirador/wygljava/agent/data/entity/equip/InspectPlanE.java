/*
 * Flat row that puts plan, schedule, task and equipment fields, fault and maintenance text, and
 * one check item's result columns side by side, with integer counters and string-typed dates.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * 设备巡检计划: 一台设备在一个巡检任务中的计划及其检查项结果 (本地表 Wygl_Equip_EquipInspectPlan 的列)
 */
public class InspectPlanE implements Serializable {
	public String EquipCode;
	public String EquipName;
	public String OperationType;
	public String PlanDate;
	public String PlanStatusName;
	public String OpUserName;
	public String CycleTypeName;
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
	public long ID;
	public String Location;
	public String DeviationBegin;
	public String DeviationEnd;
	/**
	 * CycleTypeID is an int here but a long in CheckItemInspectE, so copying it from there needs a
	 * cast.
	 */
	public int CycleTypeID;
	public String CycleName;
	public int InputType;
	public long ClientID;
	public String ItemName;
	public String ItemContent;
	public String ItemRemark;
	public long OpUserID;
	public String OpDate;
	public int ItemResult;
	public long CheckItemID;
	/**
	 * ItemValue is a float, while MinValue and MaxValue are strings.
	 */
	public float ItemValue;
	public String MinValue;
	public String MaxValue;
	public String ValueUnit;
	public int EquipStatus;
	public String OpEndTime;
	public int CompleteCount;
	public int Seconds;
	public int Interval;
	public String OpStartTime;
	public int CheckItemCount;
	public long EquipID;
	public long ScheduleID;
	public long TaskID;
	public String CycErrBeginDate;
	public String CycErrEndDate;
	public long ClassID;
	public String ImageUrl;
	public int PlanIndex;
	public long ParentID;
	public int CycleCount;
	public String CycleValue;
}
