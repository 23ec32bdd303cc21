/*
 * Paid charge line with detail and item IDs, amount, house and payment type name.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeQueryPaidE implements Serializable {
	public long ChargeDetailID;
	public long ChargeItemID;
	public String ChargeItemName;
	public double ChargePaid;
	public long HouseID;
	public String HouseName;
	public String PaidTypeName;
}
