/*
 * One rectification sheet with its detail list; the quantities arrive as text.
 */
package com.brirador.wygljava.agent.data.entity.qualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordAppointRectifyUserActivity;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordRectifyDetailList;

import java.io.Serializable;
import java.util.List;
/**
 * 整改单: 某次检查记录中要整改的项 (IsRectify 1 为我整改的, 0 为我发起的), 及整改人、复查人
 */
public class QualityRecordRectifyE implements Serializable {
	public long ID;
	public String QualityCheckStandardName;
	public String DepartmentAncestorName;
	/**
	 * Counts kept as Strings; parse them before comparing, e.g. "12" sorts before "9" as text.
	 */
	public String TotalQuantity;
	public String NoInvolveQuantity;
	public String NoPassQuantity;
	public String ReviseUserName;
	public String CheckDate;
	public String ReCheckUserName;
	public int IsRectify;
	/**
	 * Not initialized, so null until set.
	 */
	public List<QualityRecordRectifyDetailE> QualityRecordRectifyDetailList;
	public int IsUpload;
	/**
	 * An int id, while ID is a long.
	 */
	public int ReCheckUserID;
}
