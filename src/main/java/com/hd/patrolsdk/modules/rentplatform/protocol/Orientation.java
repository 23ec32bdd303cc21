/*
 * Eight compass orientations. Each id equals the constant name, the same form the orientation
 * field of RentHouseEditReq lists, and each has a Chinese label.
 */
package com.hd.patrolsdk.modules.rentplatform.protocol;

/**
 * <pre>
 *      desc  : 朝向
 * </pre>
 */

public enum Orientation {
	NORTH("NORTH", "北"),
	SOUTH("SOUTH", "南"),
	WEST("WEST", "西"),
	EAST("EAST", "东"),
	NORTH_WEST("NORTH_WEST", "西北"),
	NORTH_EAST("NORTH_EAST", "东北"),
	SOUTH_WEST("SOUTH_WEST", "西南"),
	SOUTH_EAST("SOUTH_EAST", "东南");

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

	Orientation(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
