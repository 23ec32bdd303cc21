package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * MaintainPlanE_SaveRecheck
 */
public class MaintainPlanE_SaveRecheck implements Serializable {
	public long ID;
	public long ReCheckFileID;
}
