/*
 * Builds request parameter maps for two maintenance visa sheet calls. Each method stores its API
 * code in the inherited APICode field, takes the base map from getReqData() and adds its own keys.
 */
package com.brirador.wygljava.agent.data.bean.maintenanceVisaSheet;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 维修签证单的服务器请求: 首页概况和按条件分页的列表
 */
public class MiantenanceAbout extends BBase {

	public HashMap<String, String> getMainActivityData() {
		APICode = "604001";
		return getReqData();
	}

	/**
	 * Ints go through String.valueOf, so a customerRoomID of 0 is sent as "0". String arguments
	 * are put as given.
	 */
	public HashMap<String, String> getListData(String queryCondition, String endDate, String startDate, int customerRoomID, String serviceState,
			int pageIndex) {
		APICode = "604002";
		HashMap<String, String> params = getReqData();
		params.put("QueryCondition", queryCondition);
		params.put("EndDate", endDate);
		params.put("StartDate", startDate);
		params.put("CustomerRoomID", String.valueOf(customerRoomID));
		params.put("ServiceState", serviceState);
		params.put("PageIndex", String.valueOf(pageIndex));
		return params;
	}
}
