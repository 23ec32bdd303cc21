package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

public class AssetsWarehouseMainDataE implements Serializable {
	public String Amount2;
	public String Amount3;
	public double TotalMoney2;
	public double TotalMoney3;
}
