/*
 * One material return line; Amount, Price, ReturnenfAmount and fAmount are doubles, so fractional
 * quantities fit.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class ReturnGoodsBean implements Serializable {
	public double Amount;
	public String BatchNo;
	public long ID;
	public String MaterialCode;
	public String MaterialName;
	public double Price;
	public double ReturnenfAmount;
	public String UnitName;
	public double fAmount;
}
