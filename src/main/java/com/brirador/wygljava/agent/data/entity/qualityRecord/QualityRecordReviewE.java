/*
 * One review row: id, department, standard, check date and revising user.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.io.Serializable;

/**
 * 待复查的检查记录
 */
public class QualityRecordReviewE implements Serializable {
	public long ID;
	public String DepartmentName;
	public String QualityCheckStandardName;
	public String CheckDate;
	public String ReviseUserName;
}
