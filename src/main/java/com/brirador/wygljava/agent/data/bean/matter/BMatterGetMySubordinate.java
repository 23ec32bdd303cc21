/*
 * Serves both as the request for a user's subordinates and as the shape of each returned row, with
 * UserID, UserName and DepartmentName filled from the response.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 我的下属: 请求下属列表; 每个下属以本类一条回来 (UserID, UserName)
 */
public class BMatterGetMySubordinate extends BBase implements Serializable {
	public int UserID;
	public String UserName;
	public String DepartmentName;

	/**
	 * The overload taking userID sets APICode first, then adds the ID as text to the base map.
	 */
	public HashMap<String, String> getReqData(int userID) {
		APICode = "10051505";
		HashMap<String, String> params = getReqData();
		params.put("UserID", String.valueOf(userID));
		return params;
	}
}
