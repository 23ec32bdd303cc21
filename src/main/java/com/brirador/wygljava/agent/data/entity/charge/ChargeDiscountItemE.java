package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeDiscountItemE implements Serializable {
	public long DiscountTypeID;
	public String DiscountTypeName;
}
