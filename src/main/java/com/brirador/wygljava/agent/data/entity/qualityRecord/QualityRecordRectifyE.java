package com.brirador.wygljava.agent.data.entity.qualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordAppointRectifyUserActivity;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordRectifyDetailList;

import java.io.Serializable;
import java.util.List;
/**
 * QualityRecordRectifyE
 */
public class QualityRecordRectifyE implements Serializable {
	public long ID;
	public String QualityCheckStandardName;
	public String DepartmentAncestorName;
	public String TotalQuantity;
	public String NoInvolveQuantity;
	public String NoPassQuantity;
	public String ReviseUserName;
	public String CheckDate;
	public String ReCheckUserName;
	public int IsRectify;
	public String QualityRecordAppointRectifyUserActivity;
	public List QualityRecordRectifyDetailList;
	public String B_QualityRecord;
	public String B_QualityRecord_Recitfy_Sql;
	public String QualityRecordRectifyE;
	public int ReCheckUserID;
}
