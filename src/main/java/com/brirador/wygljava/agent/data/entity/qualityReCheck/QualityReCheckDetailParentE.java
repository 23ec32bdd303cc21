package com.brirador.wygljava.agent.data.entity.qualityReCheck;

import java.io.Serializable;
import java.util.List;
/**
 * QualityReCheckDetailParentE
 */
public class QualityReCheckDetailParentE implements Serializable {
	public String bean;
	public String entity;
	public String ParentItemName;
	public int ConformCount;
	public int ItemCount;
	public int IsReChecked;
	public long ParentID;
	public long ReCheckID;
	public List ReCheckDetailList;
	public int IsUpload;
	public String ParentAncestorName;
	public int PassCount;

	public long getLongValue(String p0) {
		return 0;
	}

	public QualityReCheckDetailParentE toJSONString() {
		return null;
	}
}
