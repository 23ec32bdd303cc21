package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class MaterialTypeE implements Serializable {
	public String ClassName;
	public boolean HasChild;
	public long ID;
	public String IsHaveChild;
}
