/*
 * Builds the request that adds a comment to one daily report, keyed by the report's ID, with the
 * commenter, the comment time and the text.
 */
package com.brirador.wygljava.agent.data.bean.dailyReport;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 给日报加评论; 回来的是评论后的日报
 */
public class dRAddWorkProjectRecordList extends BBase {

	public HashMap<String, String> getReqData(int workProjectRecordID, int userID, String time, String content) {
		// The APICode is the same string dRAddWorkProjectRecord uses; only the parameter names
		// differ.
		APICode = "HR_WorkProject_addWorkProjectRecord";
		HashMap<String, String> params = getReqData();
		params.put("WorkProjectRecordID", String.valueOf(workProjectRecordID));
		params.put("UserID", String.valueOf(userID));
		params.put("LeaveMessageTime", time);
		params.put("LeaveMessageContent", content);
		return params;
	}
}
