/*
 * One unpaid charge line with its bill, item, lock, customer, precinct, order and discount data;
 * accessor methods decide whether it can be paid and what lock text to show, and clone copies a
 * line.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.List;

import java.io.Serializable;

public class ChargeQueryUnpayE implements Serializable, Cloneable {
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
	public int ChargeStatus;//>0 锁定
	public String LockReason;
	public String ContractNo;
	public String CustomerCode;
	public long CustomerID;
	public String CustomerName;
	public ChargeDiscountSettingE DiscountSetting;
	public long HouseID;
	public String HouseName;
	public boolean IsFines;
	public boolean IsNew;
	public int IsSyncPay;//1 同步交款
	public int Mantissa;
	public double OrderAmount;
	public String OrderNo;
	public int OrderStatus;
	public String PreSaleNo;
	public String PrecinctName;
	public String PrecinctShortName;
	public int PushType;
	public String Remark;
	public String ShouldChargeDate;

	// 审批单子做完且未锁定的费用才可缴
	public boolean getIsEnable() {
		// For example, OrderStatus 1 with ChargeStatus 0 can be paid, while ChargeStatus 2 or
		// OrderStatus 0 blocks it.
		return OrderStatus != 0 && ChargeStatus <= 0;
	}

	public String getLockReason() {
		// Falls back to a fixed message when LockReason is null or empty.
		return LockReason == null || LockReason.isEmpty() ? "该收费项目已锁定" : LockReason;
	}

	public boolean getIsSameChargeItemInTypeID(ChargeQueryUnpayE other) {
		// A null argument yields false instead of a comparison.
		return other != null && ChargeItemInTypeID == other.ChargeItemInTypeID;
	}

	@Override
	public ChargeQueryUnpayE clone() throws CloneNotSupportedException {
		// The copy is shallow and shares DiscountSetting, so clone that setting as well before
		// giving the copy its own discount.
		return (ChargeQueryUnpayE) super.clone();
	}
}
