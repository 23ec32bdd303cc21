/*
 * Holds two amounts and two money totals, numbered 2 and 3.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

public class AssetsWarehouseMainDataE implements Serializable {
	public double Amount2;
	public double Amount3;
	public double TotalMoney2;
	public double TotalMoney3;
}
