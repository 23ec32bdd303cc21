/*
 * Describes one responsible unit, with its ID, company ID and name, remark, and creation and
 * update audit fields, and builds the lookup request for such units. getResponseUnitList sets code
 * 252016 and adds the given name under PurveyCompanyName to the base map.
 */
package com.brirador.wygljava.agent.data.bean.service;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

public class ResponseUnitBean extends BBase implements Serializable {

	public int ID;
	public int PurveyCompanyID;  //负责单位ID
	public String PurveyCompanyName;	//负责单位名称
	public String Remark;
	public String CreateDateTime;
	public int CreateUserID;
	public String CreateUserName;
	public String UpdateDateTime;
	public int UpdateUserID;
	public String UpdateUserName;

	public ResponseUnitBean() {
	}

	public HashMap<String, String> getResponseUnitList(String unitName) {
		APICode = "252016";
		HashMap<String, String> param = super.getReqData();
		param.put("PurveyCompanyName", unitName);
		return param;
	}

}
