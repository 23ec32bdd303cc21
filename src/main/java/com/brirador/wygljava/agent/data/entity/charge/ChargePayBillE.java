/*
 * Invoice details for a payment: issuer and reviewer, buyer title, tax code, address and phone,
 * bank account, remark, type and title.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class ChargePayBillE {
    public String KPRUserName;
    public String FHRUserName;
    public String BillRise;
    public String CustomerTaxCode;
    public String CustomerAddressPhone;
    public String CustomerBankAccount;
    public String BillRemark;
    public String BillType;
    public String BillTitle;
}
