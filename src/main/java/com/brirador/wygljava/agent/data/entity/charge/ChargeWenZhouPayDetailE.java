/*
 * Transaction ID and pay type, with a getter for trxid.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 温州终端的订单支付明细
 */
public class ChargeWenZhouPayDetailE implements Serializable {
	public String trxid;
	public String PayType;

	public String getTrxid() {
		return trxid;
	}
}
