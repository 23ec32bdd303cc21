/*
 * One arrears delay entry: the date, remark and user name, all as text.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

import java.io.Serializable;

public class ArrearsDelayItemE implements Serializable {
	public String DelayDate;
	public String Remark;
	public String UserName;
}
