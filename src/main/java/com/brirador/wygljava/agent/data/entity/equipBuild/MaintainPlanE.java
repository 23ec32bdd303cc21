package com.brirador.wygljava.agent.data.entity.equipBuild;

import java.io.Serializable;
import java.util.List;
/**
 * MaintainPlanE
 */
public class MaintainPlanE implements Serializable {
	public String BuildCode;
	public String TypeName;
	public String BeginDate;
	public String ManHour;
	public String AncestorName;
	public String Location;
	public String ChargeUserName;
	public String Comment;
	public String MaintainContent;
	public String BuildName;
	public int BuildStatus;
	public long ID;
	public int FileCount;
	public List ItemList;
	public List MaterialList;
	public long FileID;
	public String PlanDate;
	public String PlanStatusName;
	public String OpUserName;
	public String CycleTypeName;
	public int PlanStatus;
	public String StatusName;
	public String CycClassName;
	public String Status;
	public String FaultDate;
	public String FaultUserName;
	public String FaultContent;
	public String CompletedDate;
	public String MaintainCompanyName;
	public long ReCheckFileID;
}
