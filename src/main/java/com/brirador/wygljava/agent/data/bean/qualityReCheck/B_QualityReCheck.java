/*
 * Builds server requests for quality spot checks. The list, parent-ID, parent and upload methods
 * set APICode and the bean's Data, then return the same BaseRequestBean, whose t points back to
 * this object. getStepImage instead returns the getReqData map with FileID added.
 */
package com.brirador.wygljava.agent.data.bean.qualityReCheck;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;
import java.util.List;

/**
 * 品质抽查的服务器请求
 */
public class B_QualityReCheck extends BBase {

	/**
	 * Shared by every request method, so each call replaces the APICode and Data that a previously
	 * returned bean carries.
	 */
	BaseRequestBean requestBean = new BaseRequestBean<B_QualityReCheck>();

	public B_QualityReCheck() {
		requestBean.t = this;
	}

	private BaseRequestBean request(String code, Object data) {
		APICode = code;
		requestBean.Data = data;
		return requestBean;
	}

	public BaseRequestBean getReCheckList(QualityReCheckE.QualityReCheckE_GetByUserID p) {
		return request("6312", p);
	}

	public BaseRequestBean getParentIDsByReCheckID(QualityReCheckDetailE.QualityReCheckDetailE_GetParentIDs p) {
		return request("6313", p);
	}

	public BaseRequestBean getParentByID(QualityReCheckDetailE.QualityReCheckDetailE_ParentID p) {
		return request("6314", p);
	}

	/** 上传抽查结果 (QualityReCheckDetailE 列表) */
	public BaseRequestBean upload(List details) {
		return request("6315", details);
	}

	/** 检查照片的文件列表 */
	public HashMap<String, String> getStepImage(long fileID) {
		APICode = "9902";
		HashMap<String, String> params = getReqData();
		params.put("FileID", String.valueOf(fileID));
		return params;
	}
}
