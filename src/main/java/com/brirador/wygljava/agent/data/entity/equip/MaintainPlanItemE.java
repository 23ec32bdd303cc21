package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * MaintainPlanItemE
 */
public class MaintainPlanItemE implements Serializable {
	public String ItemName;
	public int IsChecked;
	public String MaterialName;
	public String MaterialAmount;
	public String MaterialBalance;
	public long ID;
	public long MaintainPlanID;
	public long ItemOrderID;
	public String ProjectCompletor;
	public String ProjectCompletorName;
	public String ProjectCompletTime;
}
