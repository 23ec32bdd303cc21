package com.brirador.wygljava.agent.data.entity.equipBuild;

import java.io.Serializable;
/**
 * CheckItemInspectE
 */
public class CheckItemInspectE implements Serializable {
	public long ID;
	public long ClientID;
	public String ItemRemark;
	public int InputType;
	public int ItemResult;
	public String ItemName;
	public String ItemContent;
	public long OpUserID;
	public String OpDate;
	public long CheckItemID;
	public float ItemValue;
	public String MinValue;
	public String MaxValue;
	public String ValueUnit;
	public long InspectPlanID;
	public int RecheckStatus;
	public long RecheckUserID;
	public String RecheckRemark;
}
