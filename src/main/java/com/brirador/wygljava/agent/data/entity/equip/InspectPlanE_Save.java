/*
 * Adds to the inspection plan the check items that are uploaded with it.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备巡检计划的上传实体: 计划连同其检查项(lstCheck_Save)
 */
public class InspectPlanE_Save extends InspectPlanE {
	/**
	 * Empty, never null, on a new instance.
	 */
	public List<CheckItemInspectE_Save> lstCheck_Save = new ArrayList<CheckItemInspectE_Save>();
}
