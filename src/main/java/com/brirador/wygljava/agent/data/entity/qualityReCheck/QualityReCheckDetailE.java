/*
 * One check content under a re-check, with two query condition classes nested inside.
 */
package com.brirador.wygljava.agent.data.entity.qualityReCheck;

import java.io.Serializable;

/**
 * 抽查的一条检查内容: 原检查结果 (IsPass, CheckRemark, 照片 CheckFileID) 与抽查结论 (IsConform 是否相符, ConformCause)
 */
public class QualityReCheckDetailE implements Serializable {
	public long ID;
	public long ReCheckID;
	public long ParentID;
	public String ItemName;
	public short IsPass;
	public String CheckRemark;
	public long CheckFileID;
	public short IsReChecked;
	public short IsConform;
	public short ConformCause;
	public String ReCheckRemark;

	/** 按上级检查项取检查内容的条件 */
	public class QualityReCheckDetailE_ParentID implements Serializable {
		public long ReCheckID;
		public long ParentID;
	}

	/** 取抽查单上级检查项列表的条件 */
	public class QualityReCheckDetailE_GetParentIDs implements Serializable {
		public long ReCheckID;
	}
}
