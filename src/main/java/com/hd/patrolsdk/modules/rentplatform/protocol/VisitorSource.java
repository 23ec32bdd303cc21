/*
 * Origins of a viewing visitor. Ids are numeric strings 1 to 5, with other mapped to 0, matching
 * the visitorSource codes listed on the visit classes.
 */
package com.hd.patrolsdk.modules.rentplatform.protocol;

/**
 * <pre>
 *      desc  : 带看来源
 * </pre>
 */

public enum VisitorSource {
	wx("1", "微信群或朋友圈广告"),
	park_ad("2", "园区广告"),
	gate_sentry("3", "门岗拦截"),
	online_ad("4", "线上广告"),
	phone_invite("5", "电话邀约"),
	other("0", "其他");


	/** 数据项ID */
	protected String		id;
	/** 数据项名称 */
	protected String   name;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	VisitorSource(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
