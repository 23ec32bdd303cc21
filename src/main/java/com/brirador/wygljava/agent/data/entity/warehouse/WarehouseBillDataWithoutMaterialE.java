/*
 * Plain serializable holder of bill header fields with no material lines. Most parties and
 * categories appear as a numeric ID paired with a display name, e.g. DrawDepartmentID with
 * DrawDepartmentName, and dates are kept as strings.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class WarehouseBillDataWithoutMaterialE implements Serializable {
	public String BillNo;
	public long BillSource;
	public int BusinessFlag;
	public String BusinessFlagName;
	public long CostDepartmentID;
	public String CostDepartmentName;
	public long DrawDepartmentID;
	public String DrawDepartmentName;
	public long DrawUserID;
	public String DrawUserName;
	public long ID;
	public String InOutOpdate;
	public long InOutUserID;
	public String InOutUserName;
	public long MaterialUsage;
	public String MaterialUsageName;
	public String PurveyCompanyName;
	public long PurveyID;
	public String Remark;
}
