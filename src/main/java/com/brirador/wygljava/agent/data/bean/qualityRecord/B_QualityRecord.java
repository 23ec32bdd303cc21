/*
 * Builds server requests for quality check records, rectification and review sheets, and handover
 * inspection lists. Requests with a body return the single shared BaseRequestBean after APICode
 * and its Data are set. Simple requests return the getReqData parameter map with ID or other
 * values added. APICode is a field of this object, so every call replaces the code left by the
 * previous one, and each request should be sent before the next is built.
 */
package com.brirador.wygljava.agent.data.bean.qualityRecord;

import com.brirador.wygljava.activity.undertake.bean.UndertakeListBean;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 品质检查记录 (及承接查验) 的服务器请求: 概况、记录列表、上级项 ID 与内容、上传与提交、整改单与复查单、指定整改人/复查人
 */
public class B_QualityRecord extends BBase implements Serializable {

	/**
	 * transient keeps the bean out of Java serialization of this object; its t points back to this
	 * instance.
	 */
	private final transient BaseRequestBean requestBean = new BaseRequestBean<B_QualityRecord>();

	public B_QualityRecord() {
		requestBean.t = this;
	}

	/**
	 * Sets the code and body on the shared bean and returns it, so a bean taken from an earlier
	 * call shows the new values too.
	 */
	private BaseRequestBean request(String code, Object data) {
		APICode = code;
		requestBean.Data = data;
		return requestBean;
	}

	private HashMap<String, String> params(String code) {
		APICode = code;
		return getReqData();
	}

	/**
	 * Adds the record ID as the ID parameter; for example, byID("6406", 42) gives ID=42 under code
	 * 6406.
	 */
	private HashMap<String, String> byID(String code, long ID) {
		HashMap<String, String> p = params(code);
		p.put("ID", String.valueOf(ID));
		return p;
	}

	public HashMap<String, String> getQualityRecordOverview() {
		return params("6308");
	}

	public BaseRequestBean getRecordList(QualityRecordE.QualityRecordE_GetByUserID p) {
		return request("6302", p);
	}

	public BaseRequestBean getParentIDsByRecordID(QualityRecordDetailE.QualityRecordDetailE_GetParentIDsByRecordID p) {
		return request("6303", p);
	}

	public BaseRequestBean getParentByID(QualityRecordDetailE.QualityRecordDetailE_GetParentByID p) {
		return request("6304", p);
	}

	/** 上传检查结果 (QualityRecordDetailE 列表) */
	public BaseRequestBean upload(List details) {
		return request("6305", details);
	}

	public BaseRequestBean submit(List<QualityRecordE.QualityRecordE_Submit> records) {
		return request("6306", records);
	}

	/** 指定复查人 */
	public HashMap<String, String> UpdateQualityRecordOverviewPeople(long recordID, int userID) {
		// The record goes in ID and the chosen user in ReCheckUserID, both as decimal strings.
		HashMap<String, String> p = byID("6309", recordID);
		p.put("ReCheckUserID", String.valueOf(userID));
		return p;
	}

	/** 指定整改人 */
	public HashMap<String, String> UpdateQualityRecordRevisePeople(long recordID, int userID) {
		HashMap<String, String> p = byID("6310", recordID);
		p.put("ReviseUserID", String.valueOf(userID));
		return p;
	}

	/** 整改单列表; isRectify 1 我整改的, 0 我发起的 */
	public HashMap<String, String> getQualityRecordRectifyList(int isRectify, int pageIndex, Long departmentID, String beginTime, String endTime) {
		// A null department, begin time or end time is sent as an empty string rather than left
		// out, so every key is always present.
		HashMap<String, String> p = params("6405");
		p.put("IsRectify", String.valueOf(isRectify));
		p.put("PageIndex", String.valueOf(pageIndex));
		p.put("DepartmentID", departmentID == null ? "" : String.valueOf(departmentID));
		p.put("BeginTime", beginTime == null ? "" : beginTime);
		p.put("EndTime", endTime == null ? "" : endTime);
		return p;
	}

	public HashMap<String, String> getQualityRecordRectifyDetailCount(long recordID) {
		return byID("6408", recordID);
	}

	public HashMap<String, String> getQualityRecordRectifywDetail(long recordID) {
		return byID("6406", recordID);
	}

	public BaseRequestBean saveQualityRecordRectifyDetail(List details) {
		return request("6407", details);
	}

	public HashMap<String, String> getQualityRecordReviewDetailCount(long recordID) {
		return byID("6404", recordID);
	}

	public HashMap<String, String> getQualityRecordReviewDetail(long recordID) {
		return byID("6402", recordID);
	}

	public BaseRequestBean saveQualityRecordReviewDetail(List details) {
		return request("6403", details);
	}

	public BaseRequestBean getUndertakeList(QualityRecordE.QualityRecordE_GetByUserID p) {
		return request("6902", p);
	}

	public BaseRequestBean getParentIDsByUndertakeID(UndertakeListBean.GetParentByID p) {
		return request("6903", p);
	}

	public BaseRequestBean getUndertakeParentByID(UndertakeListBean.GetParentByID p) {
		return request("6904", p);
	}

	public BaseRequestBean undertakeUpload(List details) {
		return request("6905", details);
	}
}
