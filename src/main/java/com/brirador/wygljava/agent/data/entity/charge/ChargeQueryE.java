/*
 * Customer and house chosen for a charge query; the four-argument constructor fills every field,
 * and the no-argument one leaves zero IDs and null names.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeQueryE implements Serializable {
	public long CustomerID;
	public String CustomerName;
	public long HouseID;
	public String HouseName;

	public ChargeQueryE() {
	}

	public ChargeQueryE(long customerID, String customerName, long houseID, String houseName) {
		CustomerID = customerID;
		CustomerName = customerName;
		HouseID = houseID;
		HouseName = houseName;
	}
}
