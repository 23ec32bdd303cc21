/*
 * Builds the quality-plan server requests: the list of plan IDs due for download, the download of
 * plans matching a condition, and the upload of check results. Returned ID rows use this class,
 * with only ID filled.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

/**
 * 品质检查计划的服务器请求: 待下载计划 ID 列表 (回来每条为本类, 带 ID)、按条件下载计划、上传检查结果
 */
public class B_QualityPlanID extends BBase {
	public long ID;

	/** 本人待检计划的 ID 列表 */
	@Override
	public HashMap<String, String> getReqData() {
		// Because this override sets the code, the other two methods call super.getReqData()
		// directly. Calling getReqData() from them would reset APICode to this value.
		APICode = "6101";
		return super.getReqData();
	}

	public HashMap<String, String> getReqData_Down(String condition) {
		APICode = "6102";
		HashMap<String, String> params = super.getReqData();
		params.put("Condition", condition);
		return params;
	}

	/** 上传检查结果 (QualityPlanE_Save 列表) */
	public BaseRequestBean Save(List plans) {
		APICode = "6103";
		// A raw BaseRequestBean is used, with t set to this bean and the plan list as Data.
		BaseRequestBean request = new BaseRequestBean<B_QualityPlanID>();
		request.t = this;
		request.Data = plans;
		return request;
	}
}
