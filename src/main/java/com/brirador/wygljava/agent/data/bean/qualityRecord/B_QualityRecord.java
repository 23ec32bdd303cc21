package com.brirador.wygljava.agent.data.bean.qualityRecord;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
/**
 * B_QualityRecord
 */
public class B_QualityRecord extends BBase implements Serializable {

	public HashMap<String, Object> getQualityRecordOverview() {
		return null;
	}

	public BaseRequestBean saveQualityRecordReviewDetail(List<QualityRecordReviewDetailE> p0) {
		return null;
	}

	public HashMap<String, Object> getQualityRecordReviewDetailCount(Object p0) {
		return null;
	}

	public HashMap<String, Object> getQualityRecordReviewDetail(Object p0) {
		return null;
	}

	public BaseRequestBean saveQualityRecordRectifyDetail(List p0) {
		return null;
	}

	public HashMap<String, Object> getQualityRecordRectifyDetailCount(Object p0) {
		return null;
	}

	public HashMap<String, Object> getQualityRecordRectifywDetail(Object p0) {
		return null;
	}

	public Object getParentIDsByRecordID(QualityRecordDetailE.QualityRecordDetailE_GetParentIDsByRecordID p0) {
		return null;
	}

	public BaseRequestBean submit(List<QualityRecordE.QualityRecordE_Submit> p0) {
		return null;
	}

	public BaseRequestBean getParentByID(QualityRecordDetailE.QualityRecordDetailE_GetParentByID p0) {
		return null;
	}

	public BaseRequestBean upload(List p0) {
		return null;
	}

	public HashMap<String, Object> UpdateQualityRecordOverviewPeople(long p0, int p1) {
		return null;
	}

	public HashMap<String, Object> UpdateQualityRecordRevisePeople(long p0, int p1) {
		return null;
	}

	public BaseRequestBean getUndertakeList(QualityRecordE.QualityRecordE_GetByUserID p0) {
		return null;
	}

	public Object getParentIDsByUndertakeID(UndertakeListBean.GetParentByID p0) {
		return null;
	}

	public BaseRequestBean getUndertakeParentByID(UndertakeListBean.GetParentByID p0) {
		return null;
	}

	public BaseRequestBean undertakeUpload(List p0) {
		return null;
	}

	public BaseRequestBean getRecordList(QualityRecordE.QualityRecordE_GetByUserID p0) {
		return null;
	}

	public HashMap<String, Object> getQualityRecordRectifyList(int p0, int p1, String p2, String p3, String p4) {
		return null;
	}
}
