/*
 * Node of a recursive house resource tree; lsChild holds child nodes of the same type.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;
import java.util.List;

public class ChargeHouseTreeE implements Serializable {
	public String HouseName;
	public long ID;
	public int ResKind;
	public String ResName;
	public List<ChargeHouseTreeE> lsChild;
}
