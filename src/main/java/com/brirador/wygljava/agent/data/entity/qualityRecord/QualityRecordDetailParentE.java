/*
 * Groups one parent item's check contents with its scores; RecordDetailList starts empty.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查记录下的一个上级检查项 (RecordID + ParentID): 分值、得分、关键项分值, 及其检查内容 RecordDetailList
 */
public class QualityRecordDetailParentE implements Serializable {
	public long ID;
	public long RecordID;
	public long ParentID;
	public String ParentItemName;
	public String ParentAncestorName;
	public float ItemScore;
	public float CheckScore;
	/**
	 * A second score pair beside ItemScore and CheckScore; all four are floats.
	 */
	public float InvolveItemScore;
	public float InvolveCheckScore;
	public int ItemCount;
	public int IsChecked;
	public int IsUpload;
	/**
	 * Never null on a new instance.
	 */
	public List<QualityRecordDetailE> RecordDetailList = new ArrayList<QualityRecordDetailE>();
}
