/*
 * Paid deposit or prepaid line: order number, item name and amount.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeQueryPaidDepositOrPreE implements Serializable {
	public String OrderNo;
	public String ChargeItemName;
	public double ChargePaid;
}
