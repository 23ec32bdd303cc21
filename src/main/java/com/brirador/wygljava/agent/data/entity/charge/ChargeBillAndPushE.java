/*
 * Serializable holder tying a bill to push contact details, plus a boolean isChecked that defaults
 * to false.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeBillAndPushE implements Serializable {
	public long BillID;
	public String BillTitle;
	public int PushType;
	public String MobilePhone;
	public String Email;
	public String CustomerTaxCode;
	public boolean isChecked;
}
