/*
 * Holds five integer counts and one float rate as public fields with no logic, so Java
 * serialization can write and read the whole object.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.io.Serializable;

/**
 * 品质检查概况: 待检查、已检查、待整改、待复查、待发起整改数和检查完成率 (0~1)
 */
public class QualityRecordOverViewE implements Serializable {
	public int CheckUnCompCount;
	public int CheckCompCount;
	public int ReviseUnCompCount;
	public int ReCheckUnCompCount;
	public int ReviseCreateUnCompCount;
	public float CheckRate;
}
