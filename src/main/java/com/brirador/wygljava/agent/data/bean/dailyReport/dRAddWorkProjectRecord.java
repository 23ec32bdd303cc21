/*
 * Builds the request that saves a daily report, either from explicit arguments or from the first
 * record of an upload batch. In the batch case the request is wrapped in a BaseRequestBean whose t
 * is this object.
 */
package com.brirador.wygljava.agent.data.bean.dailyReport;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

/**
 * 保存日报: 直接保存 (getReqData) 或作为上传任务的一项 (Upload, 其后上传附件)
 */
public class dRAddWorkProjectRecord extends BBase {
	public String RecordDate;
	public String RecordContent;
	public int UserID;
	public String CreateTime;

	public HashMap<String, String> getReqData(int ID, String recordContent, String recordDate, String userID) {
		APICode = "HR_WorkProject_addWorkProjectRecord";
		HashMap<String, String> params = getReqData();
		params.put("ID", String.valueOf(ID));
		params.put("RecordContent", recordContent);
		params.put("RecordDate", recordDate);
		params.put("UserID", userID);
		return params;
	}

	public BaseRequestBean Upload(List list) {
		// Only the first element is read. The list must hold at least one dRAddWorkProjectRecord,
		// and any further elements are ignored.
		dRAddWorkProjectRecord e = (dRAddWorkProjectRecord) list.get(0);
		APICode = "HR_WorkProject_addWorkProjectRecord";
		HashMap<String, String> params = getReqData();
		// ID is always "0" on this path, and CreateTime is sent only here, unlike in getReqData.
		params.put("ID", "0");
		params.put("RecordContent", e.RecordContent);
		params.put("RecordDate", e.RecordDate);
		params.put("UserID", String.valueOf(e.UserID));
		params.put("CreateTime", e.CreateTime);
		BaseRequestBean request = new BaseRequestBean<dRAddWorkProjectRecord>();
		// t is set to this bean, not to the list element the values came from.
		request.t = this;
		request.Data = params;
		return request;
	}
}
