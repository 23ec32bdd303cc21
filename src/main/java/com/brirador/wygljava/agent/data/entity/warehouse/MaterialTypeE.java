/*
 * One material class; HasChild and IsHaveChild are two separate int fields.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class MaterialTypeE implements Serializable {
	public String ClassName;
	public int HasChild;
	public int ID;
	public int IsHaveChild;
}
