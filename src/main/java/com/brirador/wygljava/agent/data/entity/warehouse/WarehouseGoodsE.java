package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class WarehouseGoodsE implements Serializable {
	public double Amount;
	public String AncestorName;
	public String Brand;
	public long ID;
	public String MaterialCode;
	public String MaterialName;
	public double RefPrice;
	public String Spec;
	public String StoreHouseName;
	public String Unit;
	public boolean isSelect;
}
