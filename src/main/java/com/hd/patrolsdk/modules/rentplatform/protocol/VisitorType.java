/*
 * Categories of people on a viewing. Ids are numeric strings 1 to 7 plus 0 for other, the codes
 * RentHouseVisitEditReq lists for its visitorType field, each with a Chinese label.
 */
package com.hd.patrolsdk.modules.rentplatform.protocol;

/**
 * <pre>
 *      desc  : 带看人群类型
 * </pre>
 */

public enum VisitorType {
	new_guest("1", "新客户"),
	employee_friend("2", "员工亲友"),
	original_tenant("3", "原租客"),
	tenant_friend("4", "租客亲友"),
	owner_live("5", "业主自住"),
	owner_friend("6", "业主亲友"),
	cooperation_unit("7", "合作单位"),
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

	VisitorType(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
