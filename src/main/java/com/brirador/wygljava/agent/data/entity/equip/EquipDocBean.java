package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * EquipDocBean
 */
public class EquipDocBean implements Serializable {
	public String Title;
	public long KnowledgeID;
}
