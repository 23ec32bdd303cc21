package com.brirador.wygljava.agent.data.bean.qualityRecord;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.List;
/**
 * B_QualityRecord_Review_Sql
 */
public class B_QualityRecord_Review_Sql extends DatabaseHelperBase {

	public int getReviewDetailCountByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return 0;
	}

	public List<QualityRecordReviewDetailE> GetByQueryDetail(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public void deleteQualityReview(Object p0, ReturnCodeE p1) {
	}

	public ReturnCodeE saveQualityRecordReviewDetail(List<QualityRecordReviewDetailE> p0, Object p1, Object p2) {
		return null;
	}

	public void Callback_Upload(List<QualityRecordReviewDetailE> p0, List<JSONObject> p1) {
	}

	public void Callback_Upload(List<QualityRecordReviewDetailE> p0) {
	}

	public ReturnCodeE updateQualityRecordReviewDetail(QualityRecordReviewDetailE p0, ReturnCodeE p1) {
		return null;
	}
}
