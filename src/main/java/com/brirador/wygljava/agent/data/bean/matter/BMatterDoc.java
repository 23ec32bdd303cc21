/*
 * Builds maps for the received-documents list and for marking all of them read. Both set APICode
 * before taking the base map from getReqData().
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 我的收文(公文): 列表 2530, 全部标为已读 2542
 */
public class BMatterDoc extends BBase {

	/** queryFlag: 0 未读, 1 历史; classTypeID 公文分类 */
	public HashMap<String, String> getDoc(String keyWord, int pageSize, int currentPage, int queryFlag, int classTypeID) {
		APICode = "2530";
		HashMap<String, String> p = getReqData();
		// A null keyword is sent as an empty string, so KeyWord is always present. currentPage
		// goes out under the PageIndex key.
		p.put("KeyWord", keyWord == null ? "" : keyWord);
		p.put("PageSize", String.valueOf(pageSize));
		p.put("PageIndex", String.valueOf(currentPage));
		p.put("QueryFlag", String.valueOf(queryFlag));
		p.put("ClassTypeID", String.valueOf(classTypeID));
		return p;
	}

	public HashMap<String, String> setDocAllReaded() {
		APICode = "2542";
		return getReqData();
	}
}
