/*
 * Carries one review result and builds its upload request. Upload sets APICode to 6152 and returns
 * a new BaseRequestBean whose t is this object and whose Data is the given list.
 */
package com.brirador.wygljava.agent.data.bean.qualityReCheck;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.io.Serializable;
import java.util.List;
/**
 * 上传的复查结果
 */
public class HxReviewUpLoad extends BBase implements Serializable {
	public long ID;
	public long ReviewUserID;
	public int IsReviewPass;
	public String ReviewDate;
	public String ReviewResult;

	/** 上传复查结果 (本类列表) */
	public BaseRequestBean Upload(List list) {
		APICode = "6152";
		BaseRequestBean request = new BaseRequestBean();
		request.t = this;
		request.Data = list;
		return request;
	}
}
