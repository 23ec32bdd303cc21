/*
 * Builds the server requests for equipment maintenance plans, in the same way as equipment
 * inspection. Each call sets a prefixed APICode and uses one reused requestBean per object. The
 * bean carries a parameter map, a query entity or a list of plans to upload.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetIDList;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_GetRecheckIDList;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

/**
 * 设备保养的服务器请求: 计划 ID 列表、按 ID 取计划、上传保养结果、抽查 ID 列表与抽查结果、物料
 */
public class B_MaintainPlan extends BBase {

	/**
	 * The bean is shared by all calls on this object, so every returned reference sees the Data
	 * set by the latest call.
	 */
	BaseRequestBean requestBean = new BaseRequestBean<B_MaintainPlan>();

	public B_MaintainPlan() {
		requestBean.t = this;
	}

	/** 接口代码前缀, 楼宇保养为 "Build" */
	protected String prefix() {
		return "";
	}

	private BaseRequestBean request(String code, Object data) {
		APICode = prefix() + code;
		requestBean.Data = data;
		return requestBean;
	}

	public BaseRequestBean getIDList(MaintainPlanE_GetIDList p) {
		return request("203010", p);
	}

	/**
	 * IDs is sent as one string, exactly as the caller joined it.
	 */
	public BaseRequestBean getByIDs(String IDs) {
		HashMap<String, String> params = getReqData();
		params.put("IDs", IDs);
		return request("203011", params);
	}

	public BaseRequestBean Save(List plans) {
		return request("203012", plans);
	}

	public BaseRequestBean getRecheckIDList(MaintainPlanE_GetRecheckIDList p) {
		return request("203020", p);
	}

	public BaseRequestBean SaveRecheck(List plans) {
		return request("203021", plans);
	}

	public HashMap<String, String> getMaterial(long materialClassID) {
		// Works like the other methods but returns the map itself rather than requestBean.
		APICode = prefix() + "203013";
		HashMap<String, String> params = getReqData();
		params.put("MaterialClassID", String.valueOf(materialClassID));
		return params;
	}
}
