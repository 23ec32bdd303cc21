package com.brirador.wygljava.agent.data.entity.charge;

public class ChargePayOrderSyncE {
    public int OrderStatus;
    public String IsSyncPay;
    public String ContractNo;
    public String OrderNo;
    public String PayAmount;
    public String BillNo;
    public String PayDate;
    public String PrecinctShortName;
    public String SquareTypeID;
    public String Remark;
    public String ThirdTransData;
}
