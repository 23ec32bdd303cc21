/*
 * Builds the meter-reading server requests: downloading a project's meters and uploading readings.
 * Both wrap their payload in a BaseRequestBean through the private request(), so callers get back
 * an object rather than a bare map.
 */
package com.brirador.wygljava.agent.data.bean.meterRead;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

/**
 * 抄表的服务器请求: 下载项目的仪表 (回来每条为 MeterReadE), 上传抄表结果 (MeterReadE 列表)
 */
public class B_MeterRead extends BBase {

	/** 项目的仪表; tableType 0 户表, 1 公共表 */
	public BaseRequestBean getMeterList(long precinctID, int tableType) {
		APICode = "771501";
		HashMap<String, String> params = getReqData();
		params.put("PrecinctID", String.valueOf(precinctID));
		// precinctID and tableType are added as decimal text, e.g. tableType 1 asks for public
		// meters.
		params.put("TableType", String.valueOf(tableType));
		return request(params);
	}

	/** 上传抄表结果 */
	public BaseRequestBean Save(List meters) {
		// The meter list itself, not a string map, becomes the Data payload.
		APICode = "771502";
		return request(meters);
	}

	/**
	 * Shared by both calls. t holds this bean and Data holds either the parameter map or the meter
	 * list.
	 */
	private BaseRequestBean request(Object data) {
		BaseRequestBean<B_MeterRead> request = new BaseRequestBean<B_MeterRead>();
		request.t = this;
		request.Data = data;
		return request;
	}
}
