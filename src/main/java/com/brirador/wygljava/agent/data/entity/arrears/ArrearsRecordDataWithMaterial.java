/*
 * One arrears follow-up record: the date, remark and user name, all as text.
 */
package com.brirador.wygljava.agent.data.entity.arrears;

import java.io.Serializable;

public class ArrearsRecordDataWithMaterial implements Serializable {
	public String FollowDate;
	public String Remark;
	public String UserName;
}
