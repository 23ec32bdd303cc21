package com.brirador.wygljava.agent.data.entity.charge;

import java.util.List;

import java.io.Serializable;

public class ChargeQueryUnpayE implements Serializable {
	public double BillAmount;
	public String BillDate;
	public double BillFines;
	public long BillID;
	public String CW_Code;
	public String CW_CompanyCode;
	public String ChargeDetailIDList;
	public long ChargeID;
	public long ChargeItemID;
	public int ChargeItemInTypeID;
	public String ChargeItemName;
	public int ChargeItemTypeID;
	public int ChargeRoundType;
	public int ChargeStatus;
	public String ContractNo;
	public String CustomerCode;
	public long CustomerID;
	public String CustomerName;
	public ChargeDiscountSettingE DiscountSetting;
	public long HouseID;
	public String HouseName;
	public boolean IsFines;
	public boolean IsNew;
	public boolean IsSyncPay;
	public String Mantissa;
	public double OrderAmount;
	public String OrderNo;
	public int OrderStatus;
	public String PreSaleNo;
	public String PrecinctName;
	public String PrecinctShortName;
	public int PushType;
	public String Remark;
	public String ShouldChargeDate;
}
