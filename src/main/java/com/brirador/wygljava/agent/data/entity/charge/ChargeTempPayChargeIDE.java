/*
 * Temporary charge chosen for payment, with item, amount and an IsDataSyncToCW integer.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeTempPayChargeIDE implements Serializable {
	public long ChargeID;
	public long ChargeItemID;
	public String ChargeItemName;
	public String ChargeName;
	public double ChargeSum;
	public int IsDataSyncToCW;
}
