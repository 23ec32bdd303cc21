/*
 * Requests a new attachment form ID (API 3050020) and builds the upload page address for a given
 * form.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;

import java.util.HashMap;

/**
 * 取新的附件表单ID; 照片按表单ID 上传
 */
public class B_GetFileID extends BBase {
	public long FileID;

	public HashMap<String, String> getUploadReqData() {
		APICode = "3050020";
		return super.getReqData();
	}

	public static String getUrlWithSub(String fileId) {
		// The address is the server's TestOnline.aspx page, with Code=1, the form ID, and the
		// current user and sub-database IDs as query parameters.
		return String.format("%s?Code=1&FileID=%s&UserID=%s&SubDBConfigID=%s", MenuUtils.GetServerUrl("TestOnline.aspx"), fileId,
				LocalStoreSingleton.getInstance().getUserId(), LocalStoreSingleton.getInstance().getSubDBConfigID());
	}
}
