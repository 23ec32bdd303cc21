package com.brirador.wygljava.agent.data.entity.equip;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE;

import java.io.Serializable;
import java.util.List;
/**
 * MaintainPlanE_GetIDList
 */
public class MaintainPlanE_GetIDList implements Serializable {
	public long ChargeUserID;
	public String BeginDate;

	public List<MaintainPlanE> toString() {
		return null;
	}
}
