package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * MaintainPlanMaterialE
 */
public class MaintainPlanMaterialE implements Serializable {
	public String MaterialName;
	public double MaterialAmount;
	public double MaterialBalance;
	public long ID;
	public long MaintainPlanID;
	public long MaterialID;
}
