/*
 * Builds the per-charge discount line sent with an order from an unpaid charge and the discount
 * setting attached to it.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 提交订单时一笔费用的减免
 */
public class ChargeDiscountSubmitE implements Serializable {
	public String ContractNo;
	public String ChargeDetailIDList;
	public long ChargeID;
	public long DiscountItemID;
	public long DiscountType;
	public double DiscountRate;
	public double DiscountAmount;//分摊到该笔费用的减免金额

	/**
	 * 该笔费用的减免; 没有减免设置时为 null
	 */
	public static ChargeDiscountSubmitE newItem(ChargeQueryUnpayE charge) {
		ChargeDiscountSettingE setting = charge.DiscountSetting;
		if (setting == null) {
			return null;
		}
		ChargeDiscountSubmitE item = new ChargeDiscountSubmitE();
		item.ContractNo = charge.ContractNo;
		item.ChargeDetailIDList = charge.ChargeDetailIDList;
		item.ChargeID = charge.ChargeID;
		item.DiscountItemID = setting.DiscountItemID;
		item.DiscountType = setting.DiscountType;
		item.DiscountRate = setting.DiscountRate;
		// Takes the allocated share rather than the configured DiscountAmount, so finalAmount must
		// be set before this runs; IsAverage is not carried over.
		item.DiscountAmount = setting.finalAmount;
		return item;
	}
}
