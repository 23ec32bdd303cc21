/*
 * One arrears list row: the reminder letter ID, the amount owed, the customer and the house.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

import java.io.Serializable;

public class ArrearsListItemE implements Serializable {
	public long ChargeReminderLetterID;
	public double LackChargeSum;
	public String CustomerName;
	public String HouseName;
}
