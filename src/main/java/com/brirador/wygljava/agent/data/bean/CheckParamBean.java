/*
 * Request bean for the service parameter lookup by type ID; its fields also receive each returned
 * row.
 */
package com.brirador.wygljava.agent.data.bean;

import java.util.HashMap;

/**
 * 业务参数查询, 返回的每条记录也以本类承载
 */
public class CheckParamBean extends BBase {
	public int ParamValueID;
	public String ParamValue;
	public String ParamValueName;

	public HashMap<String, String> getServiceParamType(String paramTypeId) {
		APICode = "9904";
		HashMap<String, String> data = super.getReqData();
		data.put("ParamTypeID", paramTypeId);
		return data;
	}
}
