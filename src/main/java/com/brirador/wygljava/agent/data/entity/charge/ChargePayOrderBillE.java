/*
 * Bill covering payment orders: image name and URL, bill number, DzID, and an order list that
 * starts empty.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

public class ChargePayOrderBillE implements Serializable {
	public String BillJPG;
	public String BillJPGUrl;
	public String BillNum;
	public long DzID;
	public List<ChargePayOrderDetailE> lstOrder = new ArrayList<>();
}
