/*
 * Customer, house and balance, with a preset empty list of pending synchronised payment details.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChargeQuerySyncPayE implements Serializable {
	public double Balance;
	public String CustomerName;
	public List<ChargeSyncDetailE> Detail = new ArrayList<>();
	public String HouseName;

	// 待同步交款明细
	public static class ChargeSyncDetailE implements Serializable {
		public long ID;

		@Override
		public String toString() {
			// Renders only the ID, so Detail.toString() gives, for example, [12, 15].
			return "" + ID;
		}
	}
}
