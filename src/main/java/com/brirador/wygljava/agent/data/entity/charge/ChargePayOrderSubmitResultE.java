/*
 * Server identifiers returned after a payment order is submitted.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class ChargePayOrderSubmitResultE {
    public String OrderNo;
    public String PreSaleNo;
    public String CW_Code;
    public String CustomerCode;
    public String CW_CompanyCode;
}
