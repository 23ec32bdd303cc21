/*
 * Serializable order-submission payload held in public fields. DepositDetail, PreDetail and
 * SplitAccInfoItems start as empty ArrayLists, so callers can add to them straight away.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChargePayOrderSubmitE implements Serializable {
    public String CW_Code;//付费中间表流水
    public String CW_CompanyCode;//收款单位中间表代码
    public int PushType;
    public String CustomerCode;
    public long CustomerID;
    public String CustomerName;
    public String PreSaleNo;
    public String Dynamic_id;
    public String ContractNo;
    public String PrecinctShortName;
    public List<ChargeQueryDepositPayAddE> DepositDetail = new ArrayList<>();
    public List<ChargeQueryPrePayAddE> PreDetail = new ArrayList<>();
    /**
     * This is the only list without an initializer, so it stays null until assigned and readers
     * must check it before iterating.
     */
    public List<ChargeDiscountSubmitE> DiscountList;
    public List<ChargeGetRuleE> SplitAccInfoItems = new ArrayList<>();
    public long BillID;
    public String OrderNo;
    public String OrderAddress;
    public String Subject;
    public int PayType;
    public int DiscountMode;//1-单一折扣 2-同比折扣
    public int IsSyncPay;//是否同步交款,
    public double PayAmount;
    public String dContractNos;
}
