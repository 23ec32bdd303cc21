package com.brirador.wygljava.agent.data.entity.qualityReCheck;

import java.io.Serializable;
/**
 * QualityReCheckE
 */
public class QualityReCheckE implements Serializable {
	public String QualityCheckStandardName;
	public String DepartmentName;
	public long ParentID;
	public String CheckDate;
	public String CheckUserName;
	public int IsReChecked;
	public String ReCheckDate;
	public String ReCheckUserName;
	public long ID;

	public long getLongValue(String p0) {
		return 0;
	}

	public QualityReCheckDetailParentE toJSONString() {
		return null;
	}

	public class QualityReCheckE_GetByUserID implements Serializable {
	}
}
