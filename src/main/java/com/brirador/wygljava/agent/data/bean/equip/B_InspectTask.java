/*
 * Builds the server requests for equipment inspection. Every request method sets APICode to
 * prefix() plus a fixed code. It then returns the one requestBean created with the object, now
 * holding that call's payload. The building subclass overrides prefix() to reuse every method with
 * "Build" codes.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

/**
 * 设备巡检的服务器请求: 任务 ID 列表、任务/计划/检查项查询与上传、设备信息和文档
 */
public class B_InspectTask extends BBase {

	/**
	 * There is one bean per B_InspectTask object. Each call replaces its Data and APICode, so a
	 * bean taken from an earlier call shows the latest call's values.
	 */
	BaseRequestBean requestBean = new BaseRequestBean<B_InspectTask>();

	public B_InspectTask() {
		requestBean.t = this;
	}

	/** 接口代码前缀, 楼宇巡检为 "Build" */
	protected String prefix() {
		return "";
	}

	private BaseRequestBean request(String code, Object data) {
		// Example: with prefix "Build", task_GetIDList sets APICode to "Build203101".
		APICode = prefix() + code;
		requestBean.Data = data;
		return requestBean;
	}

	public BaseRequestBean task_GetIDList(long userID, String taskDate) {
		HashMap<String, String> params = getReqData();
		params.put("TaskUserID", String.valueOf(userID));
		params.put("TaskDate", taskDate);
		return request("203101", params);
	}

	public BaseRequestBean task_GetByQuery(GetListByQueryE queryE) {
		return request("203102", queryE);
	}

	public BaseRequestBean plan_GetByQuery(GetListByQueryE queryE) {
		return request("203103", queryE);
	}

	public BaseRequestBean item_GetByQuery(GetListByQueryE queryE) {
		return request("203104", queryE);
	}

	public BaseRequestBean item_Save(List items) {
		return request("203105", items);
	}

	public BaseRequestBean plan_Save(List plans) {
		return request("203106", plans);
	}

	public HashMap<String, String> getEquipInfo(long equipID) {
		// This method and getEquipDoc return only the parameter map, not requestBean, but they
		// still set the prefixed code.
		APICode = prefix() + "2037";
		HashMap<String, String> params = getReqData();
		params.put("EquipID", String.valueOf(equipID));
		return params;
	}

	public HashMap<String, String> getEquipDoc(long equipID) {
		APICode = prefix() + "204001";
		HashMap<String, String> params = getReqData();
		params.put("EquipID", String.valueOf(equipID));
		return params;
	}
}
