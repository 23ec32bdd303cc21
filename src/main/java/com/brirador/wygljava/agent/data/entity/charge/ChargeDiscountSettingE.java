/*
 * Discount settings attached to one charge, with a copy method and an equality that ignores
 * finalAmount, so one discount whose shares differ across charges still compares equal.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.Serializable;

/**
 * 费用的减免设置; finalAmount 为分摊到该笔费用的减免金额
 */
public class ChargeDiscountSettingE implements Serializable, Cloneable {
	public long DiscountItemID;//减免类型
	public long DiscountType;//1 按金额, 2 按比例
	public double DiscountAmount;
	public double DiscountRate;
	public int IsAverage;//1 平均分摊
	public double finalAmount;

	/**
	 * Reads the global DiscountMode from the locally stored charge settings, the ChargeSettingE
	 * held by LocalStoreSingleton.
	 */
	public static int getDiscountMode() {
		return LocalStoreSingleton.getInstance().getChargeSetting().DiscountMode;
	}

	@Override
	public ChargeDiscountSettingE clone() {
		try {
			// Every field is a primitive, so this shallow copy shares nothing with the original.
			return (ChargeDiscountSettingE) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	// 同一次减免的设置 (分摊金额可不同)
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ChargeDiscountSettingE)) return false;
		ChargeDiscountSettingE s = (ChargeDiscountSettingE) o;
		return DiscountItemID == s.DiscountItemID && DiscountType == s.DiscountType && DiscountAmount == s.DiscountAmount
				&& DiscountRate == s.DiscountRate && IsAverage == s.IsAverage;
	}

	@Override
	public int hashCode() {
		// Uses only fields that equals also compares, so equal settings always hash alike; for
		// example, item 2 with type 1 gives 63.
		return (int) (DiscountItemID * 31 + DiscountType);
	}
}
