/*
 * Asks the server for a count: getDownCount sets APICode to 612101 before taking the parameter map
 * from getReqData.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 待下载的核查任务数
 */
public class HX_B_QualityCheck_Down_Count extends BBase {
	public int TaskCount;

	public HashMap<String, String> getDownCount() {
		APICode = "612101";
		return getReqData();
	}
}
