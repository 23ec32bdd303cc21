/*
 * One check record, with a submit request and a list query nested as inner classes.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.io.Serializable;

/**
 * 品质检查记录: 某部门按某标准的一次检查 (SubmitStatus 0 未提交, 1 已提交), 及整改人、复查人
 */
public class QualityRecordE implements Serializable {
	public long ID;
	public String DepartmentID;
	public String DepartmentName;
	public String QualityCheckStandardName;
	public String SchduleRule;
	public String CycErrBeginDate;
	public String CycErrEndDate;
	public int SubmitStatus;
	public long CheckUserID;
	public String CheckUserName;
	public String CheckDate;
	/**
	 * ReviseUserID and ReCheckUserID are ints, while CheckUserID is a long.
	 */
	public int ReviseUserID;
	public String ReviseUserName;
	public int ReCheckUserID;
	public String ReCheckUserName;

	/** 提交检查记录 */
	public class QualityRecordE_Submit implements Serializable {
		public long ID;
		/**
		 * Defaults to 1, so a new submit request already marks the record as submitted.
		 */
		public int SubmitStatus = 1;
	}

	/** 取检查记录列表的条件 */
	public class QualityRecordE_GetByUserID implements Serializable {
		public long CheckUserID;
		public int SubmitStatus;
		/**
		 * Paging fields; PageIndex and PageSize start at 0 unless set.
		 */
		public int PageSize;
		public int PageIndex;
		public int IsExpired;
		public String DepartmentID;
		public String BeginDate;
		public String EndDate;
	}
}
