package com.brirador.wygljava.agent.data.entity.equip;

import java.io.Serializable;
/**
 * MaterialClassE
 */
public class MaterialClassE implements Serializable {
	public long ID;
	public String ClassName;
	public String MaterialName;
	public long MaterialClassID;
	public String common;
	public String equip;
}
