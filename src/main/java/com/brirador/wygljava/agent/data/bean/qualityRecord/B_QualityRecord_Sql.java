package com.brirador.wygljava.agent.data.bean.qualityRecord;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.Date;
import java.util.List;
/**
 * B_QualityRecord_Sql
 */
public class B_QualityRecord_Sql extends DatabaseHelperBase {

	public List<QualityRecordDetailParentE> Parent_GetByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public void Detail_GetByParentID(QualityRecordDetailE.QualityRecordDetailE_GetParentByID p0, ReturnCodeE p1) {
	}

	public ReturnCodeE Parent_Update(List<QualityRecordDetailParentE> p0) {
		return null;
	}

	public ReturnCodeE Save(List<QualityRecordDetailParentE> p0) {
		return null;
	}

	public int Parent_GetCountByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return 0;
	}

	public List<QualityRecordDetailParentE> Parent_GetByRecordID(long p0, int p1, ReturnCodeE p2) {
		return null;
	}

	public ReturnCodeE Update_SubmitStatus(QualityRecordE p0) {
		return null;
	}

	public void Parent_DownDelete(long p0) {
	}

	public Object Parent_DownSave(List<QualityRecordDetailParentE> p0) {
		return null;
	}

	public Object Detail_GetByQuery_Save(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public Object Parent_UploadCallback(long p0, String p1) {
		return null;
	}

	public void getRecord(int p0, String p1, Date p2, Date p3, int p4, int p5) {
	}
}
