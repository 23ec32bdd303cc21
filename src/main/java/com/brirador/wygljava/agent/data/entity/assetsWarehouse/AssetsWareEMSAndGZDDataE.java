/*
 * One record pairing an account and a user name with a bill number, an invoice and an invoice
 * type.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

public class AssetsWareEMSAndGZDDataE implements Serializable {
	public String ACCOUNT;
	public String BillNo;
	public int ID;
	public String Invoice;
	public int InvoiceType;
	public String USERNAME;
}
