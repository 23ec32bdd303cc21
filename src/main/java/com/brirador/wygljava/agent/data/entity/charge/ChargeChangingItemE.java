/*
 * Name and amount pair for one handover summary group; the three-argument constructor stores its
 * amount argument in Value.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 交班汇总的一个分组: 收费项目 / 付款方式 / 房屋, 与其实收合计
 */
public class ChargeChangingItemE implements Serializable {
	public long ID;
	public String Name;
	public double Value;

	public ChargeChangingItemE() {
	}

	public ChargeChangingItemE(long id, String name, double amount) {
		this.ID = id;
		this.Name = name;
		this.Value = amount;
	}
}
