/*
 * Serializable discount type with ID and name; the two-argument constructor sets both, and the
 * no-argument one leaves defaults.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeDiscountItemE implements Serializable {
	public long DiscountTypeID;
	public String DiscountTypeName;

	public ChargeDiscountItemE() {
	}

	public ChargeDiscountItemE(long discountTypeID, String discountTypeName) {
		DiscountTypeID = discountTypeID;
		DiscountTypeName = discountTypeName;
	}
}
