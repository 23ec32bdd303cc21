package com.brirador.wygljava.agent.data.entity.qualityReCheck;

import java.io.Serializable;
/**
 * QualityReCheckDetailE
 */
public class QualityReCheckDetailE implements Serializable {
	public int IsConform;
	public long ID;
	public String ItemName;
	public int IsPass;
	public String CheckRemark;
	public short IsReChecked;
	public String ReCheckRemark;
	public int ConformCause;
	public long CheckFileID;
	public long QualityReCheckDetailE_ParentID;

	public class QualityReCheckDetailE_ParentID implements Serializable {
	}

	public class QualityReCheckDetailE_GetParentIDs implements Serializable {
	}
}
