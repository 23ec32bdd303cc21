/*
 * Builds the request for one person's daily report on one date. recordDate is sent exactly as
 * given, in whatever format the caller uses.
 */
package com.brirador.wygljava.agent.data.bean.dailyReport;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 取某人某日的日报
 */
public class dRGetWorkProjectRecord extends BBase {

	public HashMap<String, String> getReqData(int userID, String recordDate) {
		APICode = "HR_WorkProject_getWorkProjectRecord";
		HashMap<String, String> params = getReqData();
		params.put("UserID", String.valueOf(userID));
		params.put("RecordDate", recordDate);
		return params;
	}
}
