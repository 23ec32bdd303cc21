/*
 * Request bean for audits: simple lookups return a parameter map, while the list, add and batch
 * audit calls go through request, which wraps a JSON body in a BaseRequestBean.
 */
package com.brirador.wygljava.agent.data.bean.audit;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionDoAuditE;
import com.brirador.wygljava.agent.data.entity.audit.AuditListReqE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

/**
 * 稽核接口BEAN
 */
public class B_Audit extends BBase {

	/**
	 * t holds this bean itself, not a copy, and APICode is set on it, so a later call on the same
	 * bean changes the code that request carries.
	 */
	private BaseRequestBean<B_Audit> request(String apiCode, Object data) {
		APICode = apiCode;
		BaseRequestBean<B_Audit> request = new BaseRequestBean<>();
		request.t = this;
		request.Data = data;
		return request;
	}

	// 稽核首页菜单与待办数
	public HashMap<String, String> getAuditMain(int userId) {
		APICode = "6601";
		HashMap<String, String> data = super.getReqData();
		// Replaces the logged-in user ID from the base map with the userId argument.
		data.put("UserID", "" + userId);
		return data;
	}

	// 稽核列表
	public BaseRequestBean getAuditList(AuditListReqE req) {
		return request("6602", req);
	}

	// 新增稽核单
	public BaseRequestBean addNewAudit(List list) {
		return request("6603", list);
	}

	// 稽核单详情
	public HashMap<String, String> getAuditDetail(long id) {
		APICode = "6604";
		HashMap<String, String> data = super.getReqData();
		data.put("ID", "" + id);
		return data;
	}

	// 稽核单处理过程
	public HashMap<String, String> getAuditProcess(long id) {
		APICode = "6605";
		HashMap<String, String> data = super.getReqData();
		data.put("ID", "" + id);
		return data;
	}

	// 批量稽核 / 反稽核
	public BaseRequestBean doAudit(AuditActionDoAuditE action) {
		return request("6608", action);
	}
}
