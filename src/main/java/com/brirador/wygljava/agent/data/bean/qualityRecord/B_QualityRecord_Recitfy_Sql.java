package com.brirador.wygljava.agent.data.bean.qualityRecord;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import android.content.Context;
import java.util.List;
/**
 * B_QualityRecord_Recitfy_Sql
 */
public class B_QualityRecord_Recitfy_Sql extends DatabaseHelperBase {

	public int getRectifyDetailCountByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return 0;
	}

	public List<QualityRecordRectifyDetailE> GetByQueryDetail(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public void deleteQualityRectify(Object p0, ReturnCodeE p1) {
	}

	public Object saveQualityRecordRectifyDetail(List<QualityRecordRectifyDetailE> p0, QualityRecordRectifyE p1, ReturnCodeE p2) {
		return null;
	}

	public Object Callback_Upload(List p0, QualityRecordRectifyE p1) {
		return null;
	}

	public Object Callback_Upload(List p0) {
		return null;
	}

	public QualityRecordRectifyDetailE GetQualityRectifyDetail(long p0, ReturnCodeE p1) {
		return null;
	}

	public static B_QualityRecord_Recitfy_Sql getInstance(Context p0) {
		return null;
	}

	public List<QualityRecordRectifyE> GetByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public ReturnCodeE updateQualityRectifyDetail(QualityRecordRectifyDetailE p0, ReturnCodeE p1) {
		return null;
	}
}
