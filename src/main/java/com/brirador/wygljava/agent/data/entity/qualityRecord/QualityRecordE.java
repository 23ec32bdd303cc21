package com.brirador.wygljava.agent.data.entity.qualityRecord;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;

import java.io.Serializable;
/**
 * QualityRecordE
 */
public class QualityRecordE implements Serializable {
	public String DepartmentName;
	public String SchduleRule;
	public String QualityCheckStandardName;
	public long ID;
	public int SubmitStatus;
	public String QualityRecordE_Submit;
	public String HxPopLeftE;
	public int LeftItemId;
	public String name;
	public int picId;
	public boolean isSelect;
	public String CycErrBeginDate;
	public String CycErrEndDate;
	public String CheckUserName;
	public String CheckDate;
	public String ReviseUserName;
	public String ReCheckUserName;
	public int ReCheckUserID;
	public int ReviseUserID;

	public class QualityRecordE_Submit implements Serializable {
	}

	public class QualityRecordE_GetByUserID implements Serializable {
	}
}
