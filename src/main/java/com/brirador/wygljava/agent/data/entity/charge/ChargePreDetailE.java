/*
 * Prepaid balance left on one charge item.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargePreDetailE implements Serializable {
	public double Balance;
	public String ChargeItemName;
}
