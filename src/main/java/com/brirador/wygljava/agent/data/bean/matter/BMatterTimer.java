/*
 * Builds maps for the work-reminder list, for marking all reminders read, and for marking one
 * reminder read. Each method sets APICode before taking the base map.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 工作提醒: 列表 2514, 全部标为已读 2540, 单条标为已读 2544
 */
public class BMatterTimer extends BBase {

	/** queryFlag: 0 未读, 1 历史 */
	public HashMap<String, String> getTimer(String keyWord, int pageSize, int currentPage, int queryFlag) {
		APICode = "2514";
		HashMap<String, String> p = getReqData();
		// A null keyword becomes an empty string, and currentPage is sent under PageIndex.
		p.put("KeyWord", keyWord == null ? "" : keyWord);
		p.put("PageSize", String.valueOf(pageSize));
		p.put("PageIndex", String.valueOf(currentPage));
		p.put("QueryFlag", String.valueOf(queryFlag));
		return p;
	}

	public HashMap<String, String> setTimerAllReaded() {
		APICode = "2540";
		return getReqData();
	}

	/**
	 * Only the reminder ID is added, as decimal text under the key ID.
	 */
	public HashMap<String, String> setTimerRead(int timerID) {
		APICode = "2544";
		HashMap<String, String> p = getReqData();
		p.put("ID", String.valueOf(timerID));
		return p;
	}
}
