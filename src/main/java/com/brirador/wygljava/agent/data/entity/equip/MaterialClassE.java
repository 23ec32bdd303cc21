/*
 * Carries both a class name and a material name, plus the parent class id.
 */
package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * 物料分类 (或物料): 选物料时的一级
 */
public class MaterialClassE implements Serializable {
	public long ID;
	public String ClassName;
	public String MaterialName;
	public long MaterialClassID;
}
