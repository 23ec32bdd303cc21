/*
 * Records one material on a plan; amount and balance are doubles, so fractions such as 0.5 fit.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * 保养计划用到的一种物料: 用量与结余
 */
public class MaintainPlanMaterialE implements Serializable {
	public String MaterialName;
	public double MaterialAmount;
	public double MaterialBalance;
	public long ID;
	public long MaintainPlanID;
	public long MaterialID;
}
