/*
 * Entity holding a single long ID.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 只取记录 ID 的实体
 */
public class IDEntity implements Serializable {
	public long ID;
}
