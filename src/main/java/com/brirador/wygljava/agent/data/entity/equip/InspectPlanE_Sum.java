package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * InspectPlanE_Sum
 */
public class InspectPlanE_Sum implements Serializable {
	public int UnCompCount;
	public int ReCheckCount;
	public int BugCount;
	public int TotalCount;
	public int CompCount;
	public int UpCount;
	public String Seconds;
}
