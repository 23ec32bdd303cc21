/*
 * Handover print record: its date, print count, amount, paid-charge lines, and an OrderList of the
 * nested Order type, which declares no fields.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;
import java.util.List;

/**
 * 交班明细
 */
public class ChargeChangingDetailE implements Serializable {
	public String ChangingDate;
	public int ChangingTimes;//第几次打印
	public double ChangingAmount;
	public List<ChargeQueryPaidE> ChargePaidList;
	public List<Order> OrderList;

	// 交班的订单
	public static class Order implements Serializable {
	}
}
