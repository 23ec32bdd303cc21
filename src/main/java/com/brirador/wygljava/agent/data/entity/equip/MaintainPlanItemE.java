/*
 * Describes one maintenance item of a plan, linked to it by MaintainPlanID.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;

/**
 * 保养计划的一个保养项; IsChecked 1 为已完成, 完成人和时间
 */
public class MaintainPlanItemE implements Serializable {
	public long ID;
	/**
	 * Ties the item to its plan's ID.
	 */
	public long MaintainPlanID;
	public long ItemOrderID;
	public String ItemName;
	public int IsChecked;
	public long ProjectCompletor;
	public String ProjectCompletorName;
	public String ProjectCompletTime;
}
