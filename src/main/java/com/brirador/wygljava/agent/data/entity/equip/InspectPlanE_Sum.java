/*
 * Holds counts of today's inspected devices; the time spent, Seconds, is text, not a number.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * 当天巡检设备统计: 全部、未完成、已完成、异常、待复检、待上传, 及巡检用时
 */
public class InspectPlanE_Sum implements Serializable {
	public int UnCompCount;
	public int ReCheckCount;
	public int BugCount;
	public int TotalCount;
	public int CompCount;
	public int UpCount;
	public String Seconds;
}
