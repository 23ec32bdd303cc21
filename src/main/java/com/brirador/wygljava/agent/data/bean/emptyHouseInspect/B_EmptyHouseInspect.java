/*
 * Each call sets APICode and returns a fresh BaseRequestBean. Its t is this object and its Data is
 * the payload: a parameter map for getItems, the raw item list for Save.
 */
package com.brirador.wygljava.agent.data.bean.emptyHouseInspect;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

/**
 * 空置房检查的服务器请求: 本人在项目上的检查项 (回来每条为 EmptyHouseInspectItemE), 提交检查结果
 */
public class B_EmptyHouseInspect extends BBase {

	/** 取检查项的接口代码 */
	public String itemsCode() {
		return "771201";
	}

	/** 提交检查结果的接口代码 */
	protected String saveCode() {
		return "771202";
	}

	public BaseRequestBean getItems(long precinctID) {
		APICode = itemsCode();
		HashMap<String, String> params = getReqData();
		params.put("PrecinctID", String.valueOf(precinctID));
		return request(params);
	}

	/** items: 已检查的项 (ItemResult 1 正常, 2 异常, ItemRemark 问题描述, FileCount 附件数) */
	public BaseRequestBean Save(List items) {
		// The code comes from saveCode(), so a subclass that overrides it sends its own code
		// through the same Save.
		APICode = saveCode();
		return request(items);
	}

	/**
	 * A new bean is built per call, so a request returned earlier keeps its own Data.
	 */
	private BaseRequestBean request(Object data) {
		BaseRequestBean<B_EmptyHouseInspect> request = new BaseRequestBean<B_EmptyHouseInspect>();
		request.t = this;
		request.Data = data;
		return request;
	}
}
