/*
 * Holds today's task counters as four integers, each starting at zero.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * 当天巡检任务统计: 全部、未完成、进行中、已完成
 */
public class InspectTaskE_Sum implements Serializable {
	public int UnCompCount;
	public int CompCount;
	public int DoingCount;
	public int TotalCount;
}
