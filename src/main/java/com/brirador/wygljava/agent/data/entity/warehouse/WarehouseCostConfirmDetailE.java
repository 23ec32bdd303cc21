/*
 * Serializable holder pairing an int ID with an item code and name.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class WarehouseCostConfirmDetailE implements Serializable {
	public int ID;
	public String ItemCode;
	public String ItemName;
}
