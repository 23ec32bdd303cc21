/*
 * Serializable payment order line covering the order, its pay channel and transaction, the charge
 * period and rounding, customer and precinct identity, and invoice data. Accessor methods expose
 * the billing, deposit and house checks to callers that read the line through getters.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * One line of a payment order (服务端订单明细), as the server's JSON fills it.
 */
public class ChargePayOrderDetailE implements Serializable {
	public String OrderNo;
	public int OrderType;//收费类型(押金 3 / 临时 2 / 预存 4)
	public int OrderStatus;//1 已支付
	public String OrderTime;
	public String OrderPayTime;
	public String OrderAddress;
	public double OrderAmount;
	public int PayType;
	public String PayTypeName;
	public String ChannelType;
	public String PayOrderID;
	public String TransID;
	public String TransSerial;
	public String ThirdTransData;
	public long ChargeID;
	public long ChargeItemID;
	public String ChargeItemName;
	public String ChargeRemark;
	public double PaidChargeSum;
	public double UseDegrees;
	public String ShouldChargeDate;
	public String CalcStartDate;
	public String CalcEndDate;
	public int Mantissa;
	public int ChargeRoundType;
	public String ContractNo;
	public String PreSaleNo;
	public String CW_CompanyCode;
	public String CW_Code;
	public String CompanyName;
	public String PrecinctName;
	public String PrecinctShortName;
	public String HouseName;
	public String CustomerCode;
	public String CustomerName;
	public String CustomerTaxCode;
	public String CustomerAddressPhone;
	public String CustomerBankAccount;
	public String UserName;
	public String Remark;
	//票据
	public boolean IsCanBill;
	public String BillNum;
	public long DzID;
	public String BillJPG;
	public String BillJPGUrl;
	public String BillRise;
	public String BillRemark;
	public String BillTitle;
	public String BillEnding1;
	public String BillEnding2;
	public String KPRUserName;//开票人
	public String FHRUserName;//复核人

	/**
	 * Reports only the IsCanBill flag as sent; no other field affects it.
	 */
	public boolean getIsBillEnable() {
		return IsCanBill;
	}

	// 押金没有计费周期
	public boolean isDeposit() {
		// Exact match on 3, so types 2 and 4 return false.
		return OrderType == 3;
	}

	public String getHouseName() {
		return HouseName;
	}
}
