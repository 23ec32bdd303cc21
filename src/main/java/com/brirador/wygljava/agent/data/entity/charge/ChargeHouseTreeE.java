package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeHouseTreeE implements Serializable {
	public String HouseName;
	public long ID;
	public int ResKind;
	public String ResName;
	public String lsChild;
}
