package com.brirador.wygljava.agent.data.entity.equipBuild;

import java.io.Serializable;
/**
 * InspectPlanE
 */
public class InspectPlanE implements Serializable {
	public String BuildCode;
	public String BuildName;
	public int OperationType;
	public String Location;
	public String DeviationBegin;
	public String DeviationEnd;
	public int PlanStatus;
	public long CycleTypeID;
	public String CycleName;
	public long ID;
	public short BuildStatus;
	public String OpEndTime;
	public int CompleteCount;
	public int Seconds;
	public long OpUserID;
	public int Interval;
	public String OpStartTime;
	public int CheckItemCount;
	public String PlanDate;
	public String PlanStatusName;
	public String OpUserName;
	public String CycleTypeName;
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
