/*
 * One id and display name pair for a business flag type.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

import java.io.Serializable;

public class BusinessFlagTypeE implements Serializable {
	public int ParamValueID;
	public String ParamValueName;
}
