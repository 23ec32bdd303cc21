package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeQueryE implements Serializable {
	public long CustomerID;
	public String CustomerName;
	public long HouseID;
	public String HouseName;
}
