/*
 * Fixed floor-height levels, each pairing an id string equal to the constant's name with a Chinese
 * display name.
 */
package com.hd.patrolsdk.modules.rentplatform.protocol;

/**
 * <pre>
 *      desc  : 楼层等级
 * </pre>
 */

public enum FloorLevel {
	HIGH("HIGH", "高层"),
	MIDDLE("MIDDLE", "中层"),
	LOW("LOW", "低层");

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

	FloorLevel(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
