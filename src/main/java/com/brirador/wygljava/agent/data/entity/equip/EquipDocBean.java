/*
 * Document title and knowledge ID for a piece of equipment.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * 设备的一份技术文档 (知识库条目)
 */
public class EquipDocBean implements Serializable {
	public String Title;
	public long KnowledgeID;
}
