/*
 * Prepaid item offered for payment; unlike the deposit entity it keys on ChargeItemID and has an
 * isChecked selection flag.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeQueryPrePayAddE implements Serializable {
	public double Balance;
	public String CalcEndDate;
	public String CalcStartDate;
	public long ChargeItemID;
	public String ChargeItemName;
	public double ChargeSum;
	public long CustomerID;
	public String CustomerName;
	public long HouseID;
	public String HouseName;
	public String Remark;
	public boolean isChecked;
}
