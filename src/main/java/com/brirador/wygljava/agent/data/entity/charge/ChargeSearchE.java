/*
 * Customer and house search hit, with the customer type name and HelpInput.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeSearchE implements Serializable {
	public long CustomerID;
	public String CustomerName;
	public String CustomerTypeName;
	public String HelpInput;
	public long HouseID;
	public String HouseName;
}
