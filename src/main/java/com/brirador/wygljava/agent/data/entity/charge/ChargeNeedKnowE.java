/*
 * Title and content of a charge notice.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

public class ChargeNeedKnowE implements Serializable {
	public String Content;
	public String Title;
}
