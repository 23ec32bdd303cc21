/*
 * One re-check sheet with its list query condition nested inside.
 */
package com.brirador.wygljava.agent.data.entity.qualityReCheck;

import java.io.Serializable;

/**
 * 品质抽查单: 对某部门某次品质检查的抽查
 */
public class QualityReCheckE implements Serializable {
	public long ID;
	public long ParentID;
	public String DepartmentName;
	public String QualityCheckStandardName;
	public String CheckDate;
	public String CheckUserName;
	/**
	 * Int flag, not a boolean.
	 */
	public int IsReChecked;
	public String ReCheckDate;
	public String ReCheckUserName;

	/** 取抽查单列表的条件 */
	public class QualityReCheckE_GetByUserID implements Serializable {
		public long ReCheckUserID;
	}
}
