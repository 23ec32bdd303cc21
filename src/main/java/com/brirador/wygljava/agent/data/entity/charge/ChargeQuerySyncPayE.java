package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeQuerySyncPayE implements Serializable {
	public double Balance;
	public String CustomerName;
	public String Detail;
	public String HouseName;
}
