/*
 * Builds the request for the rectification orders of the selected precincts. Each call returns a
 * new BaseRequestBean whose t is this object and whose Data is the parameter map.
 */
package com.brirador.wygljava.agent.data.bean.fitmentInspect;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;

/**
 * 装修巡检的服务器请求: 所选项目 (逗号分隔的 ID) 的整改单, 回来每条为 FitmentInspectReorganizeE
 */
public class B_FitmentInspect extends BBase {

	public BaseRequestBean getReorganizeList(String precinctIDs) {
		APICode = "770701";
		HashMap<String, String> params = getReqData();
		// The comma-separated ID string is passed on as given.
		params.put("PrecinctIDs", precinctIDs);
		BaseRequestBean<B_FitmentInspect> request = new BaseRequestBean<B_FitmentInspect>();
		request.t = this;
		request.Data = params;
		return request;
	}
}
