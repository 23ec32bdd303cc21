/*
 * Serializable holder for one in/out bill row, with totals as doubles. DrawDepartmentID is a
 * String here, unlike the long ID fields, and IsCheck is an int while IsSelect is a boolean.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class WarehouseInOutStoreBillE implements Serializable {
	public String BillNo;
	public String BillType;
	public String BusinessFlagName;
	public String DepartmentName;
	public String DrawDepartmentID;
	public String DrawDepartmentName;
	public String DrawUName;
	public long DrawUserID;
	public String DrawUserName;
	public String FistMaterialName;
	public long ID;
	public String InOutOpdate;
	public String InOutUserName;
	public int IsCheck;
	public boolean IsSelect;
	public double TotalBalance;
	public double TotalMaterialNum;
}
