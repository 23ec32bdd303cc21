/*
 * Rental listing states keyed by an int code. unknow carries code -1, and the others use 0 through
 * 3, each with a Chinese label.
 */
package com.hd.patrolsdk.modules.rentplatform.protocol;

/**
 * <pre>
 *      desc  : 出租状态
 * </pre>
 */

public enum RentStatus {
	unknow(-1, "未知"),
	preview(0, "待发布"),
	release(1, "发布中"),
	rented(2, "已出租"),
	cancel(3, "已取消委托");

	/** 数据项ID */
	protected int		code;
	/** 数据项名称 */
	protected String   name;

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}

	RentStatus(int code, String name) {
		this.code = code;
		this.name = name;
	}
}
