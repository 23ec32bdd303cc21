/*
 * Serializable holder for one goods row: float amount and reference price, descriptive texts and
 * an isSelect flag.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class WarehouseGoodsE implements Serializable {
	public float Amount;
	public String AncestorName;
	public String Brand;
	public int ID;
	public String MaterialCode;
	public String MaterialName;
	public float RefPrice;
	public String Spec;
	public String StoreHouseName;
	public String Unit;
	public boolean isSelect;
}
