/*
 * Holds the revise fields sent back for an order and builds the upload request.
 */
package com.brirador.wygljava.agent.data.bean.qualityRevise;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.io.Serializable;
import java.util.List;
/**
 * 上传的整改结果
 */
public class HxReviseUpLoad extends BBase implements Serializable {
	public long ID;
	public List PlanSolutionList;
	public String ReviseAction;
	public String ReviseDate;
	public int ReasonType;
	public String ReviseReason;
	public String Revise2ndReason;
	public String ReviseReason1;
	public String Revise2ndReason1;
	public String ReviseSolution;
	public long ReviseUserID;
	public String ReviseActionMode;

	/** 上传整改结果 (本类列表) */
	public BaseRequestBean Upload(List list) {
		APICode = "6142";
		// APICode is set first, so the object placed in t already carries 6142; the list goes into
		// Data unchanged, including when it is null or empty.
		BaseRequestBean request = new BaseRequestBean();
		request.t = this;
		request.Data = list;
		return request;
	}
}
