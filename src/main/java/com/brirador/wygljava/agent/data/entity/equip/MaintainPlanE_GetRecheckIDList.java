package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * MaintainPlanE_GetRecheckIDList
 */
public class MaintainPlanE_GetRecheckIDList implements Serializable {
	public String Condition;
	public String OrderStr;
	public int PageIndex;
	public int PageSize;
	public long ReCheckUserID;
	public String ReCheckTime;
}
