package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * InspectTaskE_Sum
 */
public class InspectTaskE_Sum implements Serializable {
	public int UnCompCount;
	public int CompCount;
	public int DoingCount;
	public int TotalCount;
}
