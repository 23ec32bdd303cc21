package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.io.Serializable;
import java.util.List;
/**
 * QualityRecordDetailParentE
 */
public class QualityRecordDetailParentE implements Serializable {
	public List<QualityRecordDetailE> RecordDetailList;
	public String ParentItemName;
	public String ItemScore;
	public long ID;
	public long ParentID;
	public long RecordID;
	public double InvolveItemScore;
	public int InvolveCheckScore;
	public float CheckScore;
	public int ItemCount;
	public int IsChecked;
	public int IsUpload;
	public String ParentAncestorName;

	public void getLongValue(String p0) {
	}
}
