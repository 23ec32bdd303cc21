/*
 * Today's paid total for one type ID and name.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeTodayE implements Serializable {
	public double ChargePaid;
	public long TypeID;
	public String TypeName;
}
