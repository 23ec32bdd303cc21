/*
 * Charge settings kept on the device; ChargeDiscountSettingE.getDiscountMode reads DiscountMode
 * from here.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 收费设置 (本机存储)
 */
public class ChargeSettingE implements Serializable {
	public long OperationTime;//再次验证时限(分钟), 0 无限制
	public boolean IsPrintThree;//打印三联
	public int DiscountMode;//减免方式: 0 不可减免, 3 发起流程
}
