/*
 * Builds the request, under API code 9902, for the image list of one attachment form, identified
 * by its file ID.
 */
package com.brirador.wygljava.agent.data.bean.task;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 任务相关接口BEAN
 */
public class B_Task extends BBase {

	// 取附件表单下的图片列表
	public HashMap<String, String> getStepImage(Long fileId) {
		APICode = "9902";
		HashMap<String, String> data = super.getReqData();
		data.put("FileID", "" + fileId);
		return data;
	}
}
