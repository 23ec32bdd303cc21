/*
 * Deposit charge added for payment: balance, period strings, charge ID and name, amount, customer,
 * house and remark.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeQueryDepositPayAddE implements Serializable {
	public double Balance;
	public String CalcEndDate;
	public String CalcStartDate;
	public long ChargeID;
	public String ChargeName;
	public double ChargeSum;
	public long CustomerID;
	public String CustomerName;
	public long HouseID;
	public String HouseName;
	public String Remark;
}
