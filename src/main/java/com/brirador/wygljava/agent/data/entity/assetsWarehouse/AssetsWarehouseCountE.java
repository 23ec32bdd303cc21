/*
 * Warehouse counts: all items, assets and materials, and the same three for those already
 * inventoried.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

public class AssetsWarehouseCountE implements Serializable {
	public int AllAssetNum;
	public int AllMaterielNum;
	public int AllNum;
	public int InventoryAssetNum;
	public int InventoryMaterielNum;
	public int InventoryNum;
}
