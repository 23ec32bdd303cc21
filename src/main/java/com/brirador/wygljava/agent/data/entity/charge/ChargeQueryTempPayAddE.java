/*
 * Temporary charge added for payment, with item and charge IDs, integer order, split and pay-type
 * fields, and nested unpaid lines that stay null until assigned.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.List;

import java.io.Serializable;

public class ChargeQueryTempPayAddE implements Serializable {
	public double Balance;
	public String CalcEndDate;
	public String CalcStartDate;
	public long ChargeID;
	public long ChargeItemID;
	public String ChargeName;
	public double ChargeSum;
	public long CustomerID;
	public String CustomerName;
	public long HouseID;
	public int IsOrder;
	public int IsSplit;
	public int PayType;
	public String Remark;
	public List<ChargeQueryUnpayE> lstTempUnpay;
}
