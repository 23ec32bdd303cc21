/*
 * Extends a submitted order with the payer's result fields; the copy constructor carries the order
 * over so the status, bill number, date, settlement type, remark and raw data can be filled in
 * afterward.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 待同步的支付结果: 支付订单加上支付方返回的流水、时间与结算方式, 本地暂存至服务器销账完成
 */
public class ChargePayOrderSyncE extends ChargePayOrderSubmitE {
    public int OrderStatus;
    public String BillNo;
    public String PayDate;
    public String SquareTypeID;
    public String Remark;
    public String ThirdTransData;

    public ChargePayOrderSyncE() {
    }

    /**
     * Copies only the inherited fields listed here; references are assigned, so any mutable
     * objects such as DiscountList are shared with the source order, and the six result fields
     * stay 0 or null until set.
     */
    public ChargePayOrderSyncE(ChargePayOrderSubmitE order) {
        CW_Code = order.CW_Code;
        CW_CompanyCode = order.CW_CompanyCode;
        PushType = order.PushType;
        CustomerCode = order.CustomerCode;
        CustomerID = order.CustomerID;
        CustomerName = order.CustomerName;
        PreSaleNo = order.PreSaleNo;
        Dynamic_id = order.Dynamic_id;
        ContractNo = order.ContractNo;
        PrecinctShortName = order.PrecinctShortName;
        DepositDetail = order.DepositDetail;
        PreDetail = order.PreDetail;
        DiscountList = order.DiscountList;
        SplitAccInfoItems = order.SplitAccInfoItems;
        BillID = order.BillID;
        OrderNo = order.OrderNo;
        OrderAddress = order.OrderAddress;
        Subject = order.Subject;
        PayType = order.PayType;
        DiscountMode = order.DiscountMode;
        IsSyncPay = order.IsSyncPay;
        PayAmount = order.PayAmount;
        dContractNos = order.dContractNos;
    }

    /** 销账结果: ReturnCode 为 1000 时成功 */
    public static class ChargePayResultE {
        public String ReturnCode;
        public String Message;
    }
}
