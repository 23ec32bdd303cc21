/*
 * Groups one parent item's check contents with their counts; ReCheckDetailList starts empty.
 */
package com.brirador.wygljava.agent.data.entity.qualityReCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抽查单下的一个上级检查项 (ReCheckID + ParentID), 及其检查内容 ReCheckDetailList
 */
public class QualityReCheckDetailParentE implements Serializable {
	public long ReCheckID;
	public long ParentID;
	public String ParentItemName;
	public String ParentAncestorName;
	public int ItemCount;
	/**
	 * Counts are ints set from outside; nothing here keeps them in step with the list size.
	 */
	public int PassCount;
	public int ConformCount;
	public int IsReChecked;
	public int IsUpload;
	public List<QualityReCheckDetailE> ReCheckDetailList = new ArrayList<QualityReCheckDetailE>();
}
