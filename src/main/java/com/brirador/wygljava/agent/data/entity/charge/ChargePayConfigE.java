/*
 * Payment settings: a cancel password, bank POS merchant, branch, terminal, key and login fields,
 * and merchant and mall IDs.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class ChargePayConfigE {
    public String CancelPassword;
    public String CCB_MerchantID;
    public String CCB_BranchID;
    public String CCB_PosID;
    public String CCB_Pub;
    public String CCB_UserID;
    public String CCB_UserPassword;
    public String MerchantId;
    public String MallId;
}
