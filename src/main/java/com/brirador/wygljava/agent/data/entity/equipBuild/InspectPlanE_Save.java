package com.brirador.wygljava.agent.data.entity.equipBuild;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;

import java.io.Serializable;
import java.util.List;
/**
 * InspectPlanE_Save
 */
public class InspectPlanE_Save implements Serializable {
	public List<CheckItemInspectE_Save> lstCheck_Save;
}
