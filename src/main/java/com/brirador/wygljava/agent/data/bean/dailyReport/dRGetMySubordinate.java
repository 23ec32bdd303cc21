/*
 * Builds the request for the people below a given user, whose daily reports that user may view.
 * The user ID is sent as text.
 */
package com.brirador.wygljava.agent.data.bean.dailyReport;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 取某人的下属 (日报可查看的人)
 */
public class dRGetMySubordinate extends BBase {

	public HashMap<String, String> getReqData(int userID) {
		APICode = "HR_WorkProject_getUnderLingsByUserid";
		HashMap<String, String> params = getReqData();
		params.put("UserID", String.valueOf(userID));
		return params;
	}
}
