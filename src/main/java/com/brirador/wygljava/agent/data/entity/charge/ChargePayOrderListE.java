/*
 * Summary row of a payment order list: number, transaction serial, amount and status name.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargePayOrderListE implements Serializable {
	public String OrderNo;
	public String TransSerial;
	public double OrderAmount;
	public String OrderStatusName;
}
