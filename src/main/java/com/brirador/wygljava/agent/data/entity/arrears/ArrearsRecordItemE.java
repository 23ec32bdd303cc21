/*
 * One customer's arrears detail: the customer, house, amount owed and phone, plus the list of
 * reminder follow-up records.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

import java.io.Serializable;
import java.util.List;

public class ArrearsRecordItemE implements Serializable {
	public String CustomerName;
	public String CustomerTypeName;
	public String HouseName;
	public double LackChargeSum;
	public String MobilePhone;
	public List<ArrearsRecordDataWithMaterial> ReminderRecord;
}
