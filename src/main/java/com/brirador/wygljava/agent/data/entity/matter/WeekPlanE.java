package com.brirador.wygljava.agent.data.entity.matter;

import java.io.Serializable;
/**
 * WeekPlanE
 */
public class WeekPlanE implements Serializable {
	public long ID;
	public long PlanningID;
}
