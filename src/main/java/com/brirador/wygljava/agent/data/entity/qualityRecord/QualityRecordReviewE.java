package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.io.Serializable;
/**
 * QualityRecordReviewE
 */
public class QualityRecordReviewE implements Serializable {
	public String DepartmentName;
	public long ID;
}
